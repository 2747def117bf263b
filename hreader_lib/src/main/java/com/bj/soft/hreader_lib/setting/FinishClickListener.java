/*
 * Closes the settings screen through the activity's overridden finish, which also applies the
 * slide-right exit transition.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private HReaderSettingAct activity;

    FinishClickListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
