/*
 * Click handler that calls the static QReaderSelectSexAct.submitSex with the activity given at
 * construction.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

/**
 * 提交选择的阅读偏好
 */
final class SelectSexSubmitListener implements View.OnClickListener {
    private QReaderSelectSexAct activity;

    SelectSexSubmitListener(QReaderSelectSexAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QReaderSelectSexAct.submitSex(activity);
    }
}
