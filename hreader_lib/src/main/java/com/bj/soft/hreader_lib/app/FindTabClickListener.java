package com.bj.soft.hreader_lib.app;

import android.view.View;

final class FindTabClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    FindTabClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (QReaderHomeActivity.isFindLoaded) {
            if (activity.findWebView != null) {
                activity.findWebView.stopLoading();
                activity.findWebView.reload();
            }
        } else {
            QReaderHomeActivity.isFindLoaded = true;
            QReaderHomeActivity.loadFindPage(activity, com.alipay.sdk.app.statistic.ReaderUtils.getServerUrl() + "ucenter/bookstore/index.html");
        }
        activity.pager.setCurrentItem(1);
        com.alipay.sdk.app.statistic.ReaderUtils.reportEvent(this.activity, "find_at");
    }
}
