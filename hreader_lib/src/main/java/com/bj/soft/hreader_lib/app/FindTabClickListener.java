/*
 * Handles a find tab click. The first time, it loads the bookstore index page; after that, it
 * stops and reloads the existing web view. Either way it moves to page 1 and reports "find_at".
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;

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
            // The static flag is set before loading, so the page-change listener that fires for
            // page 1 does not load the page a second time.
            QReaderHomeActivity.isFindLoaded = true;
            QReaderHomeActivity.loadFindPage(activity, ReaderUtils.getServerUrl() + "ucenter/bookstore/index.html");
        }
        activity.pager.setCurrentItem(1);
        ReaderUtils.reportEvent(this.activity, "find_at");
    }
}
