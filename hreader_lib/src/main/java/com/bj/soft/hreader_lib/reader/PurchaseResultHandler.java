/*
 * Handles a chapter whose text file is missing when the reader opens it. As a
 * ChapPayStatusCallback it receives the pay status: unpaid chapters open the purchase page, and
 * readable ones are downloaded with this object as the DownloadResultCallback. After a successful
 * download, the reader steps to the chapter. The constructor captures the target chapter and how
 * to enter it (pages, isPre, isOpen), and both callbacks use those values. Static helpers return
 * the chapter file path and load, check and delete the saved chapter list.
 */
package com.bj.soft.hreader_lib.reader;

import android.text.TextUtils;
import android.widget.Toast;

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
 * 章节文件和章节目录的存取，以及阅读器里章节文件缺失时的处理：
 * 可读的章节下载后跳转过去，未购买的章节打开购买页面
 */
public class PurchaseResultHandler implements ChapPayStatusCallback, DownloadResultCallback {
    private HReaderBookActivity activity;
    private String bookId;
    private int chapId;
    private int pages;
    private boolean isPre;
    private boolean isOpen;

    PurchaseResultHandler(HReaderBookActivity activity, QReaderBookInfo bookInfo, QReaderChapListInfo chapListInfo,
                          int chapId, int pages, boolean isPre, boolean isOpen) {
        this.activity = activity;
        // Without book info, the activity's current book id is used.
        this.bookId = bookInfo != null ? bookInfo.mBookId : activity.bookId;
        this.chapId = chapId;
        this.pages = pages;
        this.isPre = isPre;
        this.isOpen = isOpen;
    }

    /** 章节内容文件：书籍目录下的 章节id.txt */
    public static String chapterFilePath(String bookId, String chapId) {
        // For example, chapter 12 maps to getBookDir(bookId) + "12.txt". Downloads write this path
        // and read-ahead checks it.
        return ReaderUtils.getBookDir(bookId) + chapId + ".txt";
    }

    public static QReaderChapListInfo loadChapterList(String bookId) {
        return ReaderUtils.parseChapterList(ReaderUtils.readFileText(ReaderUtils.getBookDir(bookId), "chapterInfo.json"));
    }

    public static boolean hasChapters(QReaderChapListInfo chapListInfo) {
        return chapListInfo != null && chapListInfo.getChapterinfos() != null
                && !chapListInfo.getChapterinfos().isEmpty();
    }

    /** 删除保存的章节目录，重新下载前调用 */
    public static void clearChapterList(String bookId) {
        // Deletes both the main copy and the tmp copy, so neither is left over when the list is
        // downloaded again.
        ReaderUtils.deleteFile(ReaderUtils.getBookChapterInfoPath(bookId));
        ReaderUtils.deleteFile(ReaderUtils.getTmpChapterInfoPath(bookId));
    }

    static void showFirstPageToast(HReaderBookActivity activity) {
        DialogUtils.showToast(activity, "当前为第一页", Toast.LENGTH_SHORT);
    }

    static void showLastPageDialog(HReaderBookActivity activity) {
        // Confirming finishes the activity; the second button is given no listener.
        DialogUtils.createConfirmDialog(activity, "提示", "已经是最后一页了", "返回书架", "继续阅读",
                new ActivityFinishClickListener(activity), null).show();
    }

    @Override
    public void result(QReaderChapPayStatus status) {
        // A null status means no reply came back.
        if (status == null) {
            activity.hideProgressDialog();
            DialogUtils.showToast(activity, "系统繁忙，请稍后重试！", 0);
        } else if (status.mStatus != 0) {
            activity.hideProgressDialog();
            DialogUtils.showToast(activity, status.msg, 0);
            QRPurchaseWebActivity.starActivity(activity, ReaderUtils.buildBookOrderUrl(bookId, "" + chapId), "");
        } else {
            String url = ChapterDownloader.getChapterUrl(status);
            if (TextUtils.isEmpty(url)) {
                activity.hideProgressDialog();
                DialogUtils.showToast(activity, "下载地址有误，请稍后重试！", 0);
            } else {
                // Adds the key before the download starts; result(boolean) removes it when the
                // download ends.
                DownloadQueue.queue.add(bookId + "_downloadChap");
                ChapterDownloader.downloadChapByUrl(activity, bookId, chapId, url, this);
            }
        }
    }

    /** 章节下载结束：成功则跳转到该章节 */
    @Override
    public void result(boolean isSuccess) {
        // Runs on both success and failure, so the key and the progress dialog never outlast the
        // download.
        DownloadQueue.queue.remove(bookId + "_downloadChap");
        activity.hideProgressDialog();
        if (isSuccess) {
            if (isPre && !isOpen) {
                // 向前翻到的上一章刚下载好：先分页，停在它的最后一页
                activity.pageRenderer.openBook(chapterFilePath(bookId, "" + chapId), 0, true);
                // pages is overwritten with the fresh page count, replacing the value given to the
                // constructor.
                pages = activity.pageRenderer.getPageCount();
            }
            // In every other case, the pages value from the constructor is passed through
            // unchanged.
            activity.stepChapter(chapId, pages, isPre, isOpen);
        } else {
            DialogUtils.showToast(activity, "章节下载失败，请稍后重试", 0);
        }
    }
}
