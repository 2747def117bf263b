package com.bj.soft.hreader_lib.app;

import android.view.View;

final class ReloadBookstoreClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    ReloadBookstoreClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.mineWebView != null) {
            activity.mineWebView.stopLoading();
            activity.mineWebView.reload();
        }
    }
}
