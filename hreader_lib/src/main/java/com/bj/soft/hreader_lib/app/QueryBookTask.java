package com.bj.soft.hreader_lib.app;

import android.app.Activity;

import com.alipay.sdk.app.statistic.a;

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
        ArrayList books = a.d();
        if (books != null) {
            a.j("readerTest", "book size:" + books.size());
        }
        activity.runOnUiThread(new QueryBookResultRunnable(this, books));
    }
}
