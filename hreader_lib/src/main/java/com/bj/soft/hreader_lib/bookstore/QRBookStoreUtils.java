/*
 * Fetches book details on a new named thread and delivers the decoded reply to the caller on the
 * activity's UI thread.
 */
package com.bj.soft.hreader_lib.bookstore;

import android.app.Activity;

import com.alipay.sdk.app.statistic.ReaderUtils;

/**
 * 书城接口请求
 */
public final class QRBookStoreUtils {

    public interface GetBookInfoCallback {
        /** 书籍详情的JSON，请求失败时为null；在主线程调用 */
        void result(String data);
    }

    /** 书籍详情：POST ucenter/api/book_info，res解密后是一本书的JSON */
    public static void getBookDetailInfo(final Activity activity, final String bookId, final GetBookInfoCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The body is the common parameter query with bookId appended. Whatever
                // getReplyRes returns is handed on unchanged.
                final String data = ReaderUtils.getReplyRes(ReaderUtils.postParams(activity, "ucenter/api/book_info",
                        ReaderUtils.buildParamQuery(activity) + "&bookId=" + bookId));
                // Only the callback is posted back; the request itself stays off the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(data);
                    }
                });
            }
        });
        thread.setName("thread_book_detail");
        thread.start();
    }
}
