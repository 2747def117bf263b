/*
 * Toggles night mode. It flips the stored flag, swaps the nightModeSwitch image, then calls the
 * activity's showDayWindow or showNightWindow to match.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

final class NightModeClickListener implements View.OnClickListener {
    private HReaderSettingAct activity;

    NightModeClickListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        if (ReaderPreferences.isNightMode()) {
            int id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
            activity.nightModeSwitch.setImageResource(id);
            // The preference is saved before the window call, so any code reading isNightMode
            // during showDayWindow already sees the new value.
            ReaderPreferences.setNightMode(false);
            activity.showDayWindow();
        } else {
            int id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
            activity.nightModeSwitch.setImageResource(id);
            // The same order holds when switching on: save true first, then call showNightWindow.
            ReaderPreferences.setNightMode(true);
            activity.showNightWindow();
        }
    }
}
