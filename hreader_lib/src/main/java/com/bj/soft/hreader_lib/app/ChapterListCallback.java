/*
 * Handles the end of a chapter-list download started when a book is opened from the shelf. It
 * takes the book off DownloadQueue and loads the saved chapter list only on success. It then
 * either reopens the saved chapter at its offset or clears the list and shows a failure toast. The
 * activity, book, chapter id and offset are captured at construction for this one result.
 */
package com.bj.soft.hreader_lib.app;

import android.widget.Toast;

import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapListInfo;
import com.bj.soft.hreader_lib.download.DownloadQueue;
import com.bj.soft.hreader_lib.download.DownloadResultCallback;
import com.bj.soft.hreader_lib.reader.PurchaseResultHandler;
import com.bj.soft.hreader_lib.utils.DialogUtils;

/**
 * 书架打开书籍时章节目录下载结束：成功则继续打开上次阅读的章节
 */
final class ChapterListCallback implements DownloadResultCallback {
    private QReaderHomeActivity activity;
    private QReaderBookInfo bookInfo;
    private int chapId;
    private int lastOffset;

    ChapterListCallback(QReaderHomeActivity activity, QReaderBookInfo bookInfo, int chapId, int lastOffset) {
        this.activity = activity;
        this.bookInfo = bookInfo;
        this.chapId = chapId;
        this.lastOffset = lastOffset;
    }

    @Override
    public final void result(boolean isSuccess) {
        String bookId = bookInfo.mBookId;
        // The book is removed before the branch, on both paths, so it can be queued again after a
        // failure.
        DownloadQueue.queue.remove(bookId);
        // On failure nothing is loaded and null goes to hasChapters.
        QReaderChapListInfo chapListInfo = isSuccess ? PurchaseResultHandler.loadChapterList(bookId) : null;
        if (PurchaseResultHandler.hasChapters(chapListInfo)) {
            QReaderHomeActivity.reopenChapter(activity, bookInfo, chapListInfo, chapId, lastOffset, false);
        } else {
            // reopenChapter is not reached on this path, so the progress dialog is closed here.
            activity.hideProgressDialog();
            PurchaseResultHandler.clearChapterList(bookId);
            DialogUtils.showToast(activity, "章节目录下载失败，请稍后重试", Toast.LENGTH_SHORT);
        }
    }
}
