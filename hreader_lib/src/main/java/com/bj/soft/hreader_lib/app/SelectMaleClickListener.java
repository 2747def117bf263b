/*
 * Click handler that forwards the click to selectMale on the QReaderSelectSexAct given at
 * construction.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

/**
 * 选择男生频道
 */
final class SelectMaleClickListener implements View.OnClickListener {
    private QReaderSelectSexAct activity;

    SelectMaleClickListener(QReaderSelectSexAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectMale();
    }
}
