/*
 * On the bookshelf tab (0) or the find tab (1), opens the search page on the configured server
 * with an empty book name. On any other tab, such as 2, it opens the settings screen instead.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bookstore.QRSearchWebActivity;
import com.bj.soft.hreader_lib.setting.HReaderSettingAct;

final class SearchClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    SearchClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The same click target serves both roles; which one runs is decided by the static
        // currentTab at click time.
        if (QReaderHomeActivity.currentTab == 1 || QReaderHomeActivity.currentTab == 0) {
            String bookName = "";
            if (QReaderHomeActivity.currentTab == 1) {
                bookName = "";
            } else if (QReaderHomeActivity.currentTab == 0) {
                bookName = "";
            }
            QRSearchWebActivity.starActivity(this.activity, ReaderUtils.getServerUrl() + "ucenter/bookstore/search.html", bookName);
        } else {
            HReaderSettingAct.launch(activity);
        }
    }
}
