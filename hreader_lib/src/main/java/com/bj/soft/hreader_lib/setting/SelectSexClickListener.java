/*
 * Opens QReaderSelectSexAct from the settings screen, passing true as its second argument.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

import com.bj.soft.hreader_lib.app.QReaderSelectSexAct;

final class SelectSexClickListener implements View.OnClickListener {
    private HReaderSettingAct activity;

    SelectSexClickListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        QReaderSelectSexAct.start(activity, true);
    }
}
