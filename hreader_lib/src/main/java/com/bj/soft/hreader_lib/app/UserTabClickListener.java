/*
 * Handles a user tab click. The first time, it loads the user page; after that, it stops and
 * reloads the mine web view. It then moves to page 2, and unlike the bookshelf and find tab
 * listeners it reports no event.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;

final class UserTabClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    UserTabClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (QReaderHomeActivity.isMineLoaded) {
            if (activity.mineWebView != null) {
                activity.mineWebView.stopLoading();
                activity.mineWebView.reload();
            }
        } else {
            // Set before loading, so the page-change listener that fires for page 2 does not load
            // the page again.
            QReaderHomeActivity.isMineLoaded = true;
            QReaderHomeActivity.loadMinePage(activity, ReaderUtils.getServerUrl() + "ucenter/bookstore/user.html");
        }
        activity.pager.setCurrentItem(2);
    }
}
