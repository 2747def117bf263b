/*
 * Loads the stored shelf list via ReaderUtils.queryBookList on the thread started by
 * BookUpdateHelper.queryBooks. It then passes the list, null included, to the listener on the UI
 * thread.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;

import com.alipay.sdk.app.statistic.ReaderUtils;

import java.util.ArrayList;

/**
 * 查询书架上所有书的信息的任务
 *
 */
final class QueryBookTask implements Runnable {
    final OnBooksLoadedListener callback;
    private Activity activity;

    QueryBookTask(Activity act, OnBooksLoadedListener listener) {
        activity = act;
        callback = listener;
    }

    @Override
    public final void run() {
        ArrayList books = ReaderUtils.queryBookList();
        // A null result is still delivered to the listener; only the size log is skipped.
        if (books != null) {
            ReaderUtils.logDebug("readerTest", "book size:" + books.size());
        }
        activity.runOnUiThread(new QueryBookResultRunnable(this, books));
    }
}
