/*
 * Click handler that forwards the click to showToastChannel on the QReaderBaseActivity given at
 * construction.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

/**
 * 连续点击“联系我们”显示渠道号
 */
final class ToastChannelClickListener implements View.OnClickListener {
    private QReaderBaseActivity activity;

    ToastChannelClickListener(QReaderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showToastChannel();
    }
}
