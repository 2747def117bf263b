/*
 * Receives the shelf list that BookUpdateHelper.queryBooks loads. A non-empty list goes to
 * checkUpdates, and BookUpdateCallback closes the dialog when that finishes. A null or empty list
 * closes the progress dialog here and shows a long empty-shelf toast instead.
 */
package com.bj.soft.hreader_lib.setting;

import android.widget.Toast;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.BookUpdateHelper;
import com.bj.soft.hreader_lib.app.OnBooksLoadedListener;

import java.util.ArrayList;

final class ShelfListCallback implements OnBooksLoadedListener {
    private HReaderSettingAct activity;

    ShelfListCallback(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onBooksLoaded(ArrayList bookList) {
        if (bookList != null && bookList.size() > 0) {
            ReaderUtils.logDebug("readerTest", "checkBookUpdate----------");
            BookUpdateHelper.checkUpdates(activity, bookList, new BookUpdateCallback(activity));
        } else {
            activity.hideProgressDialog();
            Toast.makeText(activity, "书架没有图书,请添加书籍阅读吧", Toast.LENGTH_LONG).show();
        }
    }
}
