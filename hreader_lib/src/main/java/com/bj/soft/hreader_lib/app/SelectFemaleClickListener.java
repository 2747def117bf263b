/*
 * Click handler that forwards the click to selectFemale on the QReaderSelectSexAct given at
 * construction.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

/**
 * 选择女生频道
 */
final class SelectFemaleClickListener implements View.OnClickListener {
    private QReaderSelectSexAct activity;

    SelectFemaleClickListener(QReaderSelectSexAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectFemale();
    }
}
