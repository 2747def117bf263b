package com.bj.soft.hreader_lib.app;

import android.view.View;

/**
 * 选择女生频道
 */
final class SelectSexSkipListener implements View.OnClickListener {
    private QReaderSelectSexAct activity;

    SelectSexSkipListener(QReaderSelectSexAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectFemale();
    }
}
