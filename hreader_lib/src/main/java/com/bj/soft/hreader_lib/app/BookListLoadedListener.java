/*
 * Stores the loaded book list on the home activity and shows it, without running the book update
 * check.
 */
package com.bj.soft.hreader_lib.app;

import java.util.ArrayList;

final class BookListLoadedListener implements OnBooksLoadedListener {
    private QReaderHomeActivity activity;

    BookListLoadedListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onBooksLoaded(ArrayList list) {
        activity.bookInfos = list;
        QReaderHomeActivity.showBooks(activity, activity.bookInfos);
    }
}
