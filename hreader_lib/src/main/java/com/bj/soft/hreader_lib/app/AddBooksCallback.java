/*
 * Adds newly found books to the local store. If the list has any books, it records an "add"
 * find-book value, then stamps and inserts each book not yet stored. At the end it asks the home
 * activity to refresh.
 */
package com.bj.soft.hreader_lib.app;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

import java.util.ArrayList;

final class AddBooksCallback implements OnBooksLoadedListener {
    private QReaderHomeActivity activity;

    AddBooksCallback(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onBooksLoaded(ArrayList list) {
        // A null or empty list does nothing, not even the preference write.
        if (list != null && list.size() > 0) {
            ReaderPreferences.setFindBook("add");
            for (QReaderBookInfo bookInfo : (ArrayList<QReaderBookInfo>) list) {
                // Books already stored are left untouched, so their add and open times are kept.
                if (ReaderUtils.queryBookById(bookInfo.mBookId) == null) {
                    long now;
                    // Both timestamps get the same value, so a new book counts as opened when it
                    // was added.
                    bookInfo.mLastOpenTime = now = System.currentTimeMillis();
                    bookInfo.mAddTime = now;
                    ReaderUtils.insertBook(bookInfo);
                }
            }
            activity.checkUpdate();
        }
    }
}
