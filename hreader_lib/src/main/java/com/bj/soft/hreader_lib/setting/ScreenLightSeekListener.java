/*
 * Drives brightness from the seek bar. Every progress change, including ones set by code, is
 * applied to the window and saved. Starting a drag turns follow-setting-light off so the manual
 * level stays in effect.
 */
package com.bj.soft.hreader_lib.setting;

import android.widget.SeekBar;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

final class ScreenLightSeekListener implements SeekBar.OnSeekBarChangeListener {
    private HReaderSettingAct activity;

    ScreenLightSeekListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ReaderUtils.logDebug("readerTest", "onProgressChanged:" + progress);
        seekBar.setProgress(progress);
        ReaderUtils.setScreenBrightness(activity, progress);
        // FollowLightClickListener restores this saved value when follow mode is switched off, and
        // onCreate puts it back on the bar.
        ReaderPreferences.setScreenLight(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        ReaderUtils.logDebug("readerTest", "onStartTrackingTouch");
        // Only the flag and the switch image change here. The brightness itself is set by the
        // onProgressChanged calls that the drag produces.
        int id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
        activity.followLightSwitch.setImageResource(id);
        ReaderPreferences.setFollowSettingLight(false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
