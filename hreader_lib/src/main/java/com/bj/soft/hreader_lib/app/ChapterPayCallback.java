/*
 * Acts on a chapter's pay status when a book is opened from the shelf, then serves as the download
 * callback for that same chapter. A null status or a non-zero mStatus ends the attempt; the latter
 * also opens the purchase page for the chapter. Otherwise the chapter is downloaded by URL, unless
 * the shared DownloadQueue is busy. The key bookId + "_downloadChap" is added just before the
 * download and removed in result(boolean). Through this class, one book therefore has at most one
 * chapter download in flight.
 */
package com.bj.soft.hreader_lib.app;

import android.text.TextUtils;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapListInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapPayStatus;
import com.bj.soft.hreader_lib.bookstore.QRPurchaseWebActivity;
import com.bj.soft.hreader_lib.download.ChapPayStatusCallback;
import com.bj.soft.hreader_lib.download.ChapterDownloader;
import com.bj.soft.hreader_lib.download.DownloadQueue;
import com.bj.soft.hreader_lib.download.DownloadResultCallback;
import com.bj.soft.hreader_lib.utils.DialogUtils;

/**
 * 书架打开书籍时章节的支付状态：可读则下载该章节后打开阅读器，未购买则打开购买页面
 */
final class ChapterPayCallback implements ChapPayStatusCallback, DownloadResultCallback {
    private QReaderHomeActivity activity;
    private QReaderBookInfo bookInfo;
    private QReaderChapListInfo chapListInfo;
    private int chapId;
    private int pos;

    ChapterPayCallback(QReaderHomeActivity activity, QReaderBookInfo bookInfo, QReaderChapListInfo chapListInfo,
                       int chapId, int pos) {
        this.activity = activity;
        this.bookInfo = bookInfo;
        this.chapListInfo = chapListInfo;
        this.chapId = chapId;
        this.pos = pos;
    }

    @Override
    public final void result(QReaderChapPayStatus status) {
        String bookId = bookInfo.mBookId;
        if (status == null) {
            activity.hideProgressDialog();
            DialogUtils.showToast(activity, "系统繁忙，请稍后重试！", 0);
        } else if (status.mStatus != 0) {
            activity.hideProgressDialog();
            DialogUtils.showToast(activity, status.msg, 0);
            QRPurchaseWebActivity.starActivity(activity, ReaderUtils.buildBookOrderUrl(bookId, "" + chapId), "");
        } else if (DownloadQueue.queue.size() >= 10 || DownloadQueue.queue.contains(bookId + "_downloadChap")) {
            activity.hideProgressDialog();
            DialogUtils.showToast(activity, "下载中，请等待...", 0);
        } else {
            String url = ChapterDownloader.getChapterUrl(status);
            // An empty URL is refused before anything is queued, so no key is left behind.
            if (TextUtils.isEmpty(url)) {
                activity.hideProgressDialog();
                DialogUtils.showToast(activity, "下载地址有误，请稍后重试！", 0);
            } else {
                // The key is added before the download starts so a second tap sees it.
                DownloadQueue.queue.add(bookId + "_downloadChap");
                ChapterDownloader.downloadChapByUrl(activity, bookId, chapId, url, this);
            }
        }
    }

    /** 章节下载结束：成功时章节文件已存在，重新打开即进入阅读器 */
    @Override
    public final void result(boolean isSuccess) {
        // The key is removed on both outcomes so later opens of this book are not blocked.
        DownloadQueue.queue.remove(bookInfo.mBookId + "_downloadChap");
        if (isSuccess) {
            QReaderHomeActivity.reopenChapter(activity, bookInfo, chapListInfo, chapId, pos, false);
        } else {
            activity.hideProgressDialog();
            DialogUtils.showToast(activity, "章节下载失败，请稍后重试", 0);
        }
    }
}
