/*
 * Handles a bookshelf tab click: it moves the pager to page 0, asks the home activity to refresh
 * its books, and reports a "bookshelf_at" event.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;

final class BookshelfTabClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    BookshelfTabClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.pager.setCurrentItem(0);
        activity.checkUpdate();
        ReaderUtils.reportEvent(this.activity, "bookshelf_at");
    }
}
