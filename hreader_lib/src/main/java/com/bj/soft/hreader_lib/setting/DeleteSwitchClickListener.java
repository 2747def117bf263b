/*
 * Toggles the stored delete-book-resource preference. It sets deleteSwitch to the matching
 * drawable and saves the opposite of the value it just read.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

final class DeleteSwitchClickListener implements View.OnClickListener {
    private HReaderSettingAct activity;

    DeleteSwitchClickListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // For example, a stored true sets the off drawable and saves false. A stored false sets
        // the on drawable and saves true.
        if (ReaderPreferences.isDeleteBookResource()) {
            int id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
            activity.deleteSwitch.setImageResource(id);
            ReaderPreferences.setDeleteBookResource(false);
        } else {
            int id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
            activity.deleteSwitch.setImageResource(id);
            ReaderPreferences.setDeleteBookResource(true);
        }
    }
}
