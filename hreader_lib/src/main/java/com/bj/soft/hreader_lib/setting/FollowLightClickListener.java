/*
 * Toggles the follow-setting-light preference, updates followLightSwitch and applies a brightness
 * to match. ScreenLightSeekListener also clears this flag whenever a drag on the brightness bar
 * starts.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

final class FollowLightClickListener implements View.OnClickListener {
    private HReaderSettingAct activity;

    FollowLightClickListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // When follow mode turns off, the level last saved by the seek bar is applied again. This
        // returns the window to the user's manual brightness rather than leaving it at the
        // followed value.
        if (ReaderPreferences.isFollowSettingLight()) {
            int id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
            activity.followLightSwitch.setImageResource(id);
            ReaderPreferences.setFollowSettingLight(false);
            // This is the same value onCreate puts on the seek bar, so the bar and the applied
            // brightness agree.
            final int currentBrightness = ReaderPreferences.getScreenLight(activity.getApplicationContext());
            ReaderUtils.setScreenBrightness(activity, currentBrightness);
        } else {
            int id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
            activity.followLightSwitch.setImageResource(id);
            ReaderPreferences.setFollowSettingLight(true);
            // -1 is passed to ReaderUtils.setScreenBrightness when follow mode is turned on.
            ReaderUtils.setScreenBrightness(activity, -1);
        }
    }
}
