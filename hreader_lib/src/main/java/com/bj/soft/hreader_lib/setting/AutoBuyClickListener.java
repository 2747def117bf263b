/*
 * Toggles the stored auto-buy preference when clicked. Each click reads the flag, flips it, and
 * sets the activity's autoBuySwitch to the matching on or off drawable.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

final class AutoBuyClickListener implements View.OnClickListener {
    private HReaderSettingAct activity;

    AutoBuyClickListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        // This flag is cleared on every click, before the toggle, whichever way the switch moves.
        ReaderPreferences.setFirstAutoBuy(false);
        // The stored flag decides the new state, not the image. For example, a stored true sets
        // the off drawable and saves false.
        if (ReaderPreferences.isAutoBuy()) {
            int id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");
            activity.autoBuySwitch.setImageResource(id);
            ReaderPreferences.setAutoBuy(false);
        } else {
            int id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
            activity.autoBuySwitch.setImageResource(id);
            ReaderPreferences.setAutoBuy(true);
        }
    }
}
