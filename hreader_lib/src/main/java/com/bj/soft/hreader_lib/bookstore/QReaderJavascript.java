/*
 * Connects a bookstore web page to native reading. The page calls the @JavascriptInterface methods
 * to show toasts and dialogs, open pages, toggle pager swiping and start reading a book. Reading
 * starts at web_command and fetches the book's details. checkBookPayInfo then picks a start
 * chapter and makes sure the chapter list is on disk, downloading it through DownloadChapList if
 * not. checkUserAssert either opens the stored chapter or asks for its pay status, then downloads
 * it through CheckUserAssert and DownloadChap. DownloadQueue.queue is shared by these steps as a
 * busy set, keyed by the book id for list downloads and by the book id plus "_downloadChap" for
 * chapter downloads.
 */
package com.bj.soft.hreader_lib.bookstore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.QReaderApplication;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderBookLastRead;
import com.bj.soft.hreader_lib.bean.QReaderChapInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapListInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapPayStatus;
import com.bj.soft.hreader_lib.download.ChapPayStatusCallback;
import com.bj.soft.hreader_lib.download.ChapterDownloader;
import com.bj.soft.hreader_lib.download.DownloadQueue;
import com.bj.soft.hreader_lib.download.DownloadResultCallback;
import com.bj.soft.hreader_lib.reader.HReaderBookActivity;
import com.bj.soft.hreader_lib.reader.PurchaseResultHandler;
import com.bj.soft.hreader_lib.utils.DialogUtils;
import com.bj.soft.hreader_lib.widget.HReaderViewPager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class QReaderJavascript {

    public static final String NAME = "";

    Activity mActivity;
    /**
     * At most one progress dialog is held here. ShowProgressTask replaces it and HideProgressTask
     * sets it back to null, both running on the UI thread.
     */
    Dialog mProgressDialog = null;
    /**
     * Handler supplied by the caller. Toast, confirm, finish and scroll work is posted to it
     * rather than run on the thread the page calls in on.
     */
    private Handler mHandler;
    private WebView mWebView = null;
    private HReaderViewPager mViewPager = null;
    /**
     * Time of the last accepted click, shared by jump_activity, jump_activity1,
     * jump_original_activity and web_command, so a single 300 ms window throttles all four
     * together.
     */
    private long mCurrentTime = 0;

    public QReaderJavascript(final Activity activity, HReaderViewPager viewPager, final WebView webView, Handler handler) {
        mActivity = activity;
        mHandler = handler;
        mWebView = webView;
        mViewPager = viewPager;
    }

    /**
     * Finishes the host activity unless it is null or already finishing. finsh_activity posts it,
     * and any exception is only printed.
     */
    class FinishActivityTask implements Runnable {

        @Override
        public void run() {
            try {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the page's text as a short toast using the application context. show_toast posts it.
     */
    class ShowToastTask implements Runnable {

        private String data = "";

        public ShowToastTask(String data) {
            this.data = data;
        }

        @Override
        public void run() {
            Toast.makeText(mActivity.getApplicationContext(), data,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses and forgets the dialog only when it is showing. A dialog that exists but is not
     * showing stays in the field.
     */
    class HideProgressTask implements Runnable {

        @Override
        public void run() {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Queues HideProgressTask on the UI thread. When the caller is already on the UI thread,
     * Activity.runOnUiThread runs the task at once, so ShowProgressTask gets the old dialog
     * dismissed before it makes a new one.
     */
    @JavascriptInterface
    final void hideProgressDialog() {
        ReaderUtils.logDebug("dalongTest", "hideProgressDialog---");
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new HideProgressTask());
        }
    }

    /**
     * Callback for a chapter-list download started by checkBookPayInfo. It carries the chapter and
     * offset chosen there so reading can continue once the list arrives.
     */
    private class DownloadChapList implements DownloadResultCallback {

        private QReaderBookInfo mBookInfo = null;
        private int mChapId = 1;
        private int mLastOffSet = 0;

        public DownloadChapList(QReaderBookInfo bookInfo, int chapId, int LastOffSet) {
            mBookInfo = bookInfo;
            mChapId = chapId;
            mLastOffSet = LastOffSet;
        }

        /**
         * Frees the book id in DownloadQueue before anything else, whatever the outcome, so a
         * later tap for the same book is not refused as busy. On success the list is read back
         * from disk and, if it holds chapters, goes to checkUserAssert with isLocal false, because
         * the dialog from checkBookPayInfo is still up. An empty list or a failure hides the
         * dialog and clears the stored list.
         */
        @Override
        public void result(boolean isSuccess) {
            String bookId = mBookInfo.mBookId;

            ReaderUtils.logDebug("dalongTest", "DownloadChapList bookId:" + bookId);
            // 如果下载成功，跳转到书籍阅读界面
            DownloadQueue.queue.remove(bookId);

            ReaderUtils.logDebug("dalongTest", "DownloadChapList is:"
                    + isSuccess);
            if (isSuccess) {
                QReaderChapListInfo chapListInfo = PurchaseResultHandler.loadChapterList(bookId);
                if (PurchaseResultHandler.hasChapters(chapListInfo)) {
                    checkUserAssert(mBookInfo, chapListInfo, mChapId, mLastOffSet, false);
                } else {
                    hideProgressDialog();
                    PurchaseResultHandler.clearChapterList(bookId);
                    Toast.makeText(mActivity, "", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                hideProgressDialog();
                PurchaseResultHandler.clearChapterList(bookId);
                Toast.makeText(mActivity, "", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Queues ShowProgressTask on the UI thread unless the activity is null or finishing.
     */
    @JavascriptInterface
    private void showProgressDialog(String data) {
        ReaderUtils.logDebug("dalongTest", "showProgressDialog---");
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new ShowProgressTask(data));
        }
    }

    @JavascriptInterface
    public void show_toast(String data) {
        ReaderUtils.logDebug("dalongTest", "show_toast---");
        mHandler.post(new ShowToastTask(data));
    }

    /**
     * Shows a confirm dialog whose message is the page's text, with fixed title and button labels
     * and no action attached to either button.
     */
    @JavascriptInterface
    public void alertDiaLog(String data) {
        ReaderUtils.logDebug("dalongTest", "alertDiaLog---");
        if (mActivity != null && !mActivity.isFinishing()) {
            mHandler.post(new ShowConfirmTask(data));
        }
    }

    @JavascriptInterface
    public void finsh_activity() {
        ReaderUtils.logDebug("dalongTest", "finsh_activity----");
        mHandler.post(new FinishActivityTask());
    }

    /**
     * Returns the query string ReaderUtils builds from the application context; the page reads it
     * as the call's return value.
     */
    @JavascriptInterface
    public String getParams() {
        ReaderUtils.logDebug("dalongTest", "getParams");
        return ReaderUtils.buildParamQuery(mActivity.getApplicationContext());
    }


    /**
     * A call is ignored when it comes within 300 ms of the last accepted click on any throttled
     * method. A refused call does not move mCurrentTime: after a click accepted at 1000 ms, a call
     * at 1200 ms is dropped but one at 1350 ms goes through. A non-empty value is turned into a
     * bookstore URL before the web activity opens it.
     */
    @JavascriptInterface
    public void jump_activity(String data) {
        ReaderUtils.logDebug("dalongTest", "jump_activity url:" + data);
        if (System.currentTimeMillis() - mCurrentTime < 300) {
            ReaderUtils.logDebug("dalongTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        ReaderUtils.logDebug("dalongTest", "click--------------------");
        if (!TextUtils.isEmpty(data)) {
            String url = ReaderUtils.getBookStoreJumpUrl(data);
            QReaderWebActivity.starActivity(mActivity, url, "", "");
        }
    }

    //原地址
    @JavascriptInterface
    public void jump_activity1(String data) {
        // Uses the same throttle as jump_activity, but opens the page's value as the URL without
        // any conversion.
        ReaderUtils.logDebug("dalongTest", "jump_activity1 url:" + data);
        if (System.currentTimeMillis() - mCurrentTime < 300) {
            ReaderUtils.logDebug("dalongTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        ReaderUtils.logDebug("dalongTest", "click--------------------");
        if (!TextUtils.isEmpty(data)) {
            QReaderWebActivity.starActivity(mActivity, data, "", "");
        }
    }

    /**
     * Opens the URI with any app that handles ACTION_VIEW in the browsable category. Clearing the
     * component and selector leaves the choice to intent resolution, and any failure, such as no
     * matching app, is only printed.
     */
    @JavascriptInterface
    public void jump_browser(String data) {
        try {
            Uri uri = Uri.parse(data);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throttled like jump_activity. A value starting with the pay scheme prefix is handed to the
     * system as a browsable ACTION_VIEW intent so another app can handle it; any other non-empty
     * value opens in the web activity.
     */
    @JavascriptInterface
    public void jump_original_activity(String data) {
        ReaderUtils.logDebug("dalongTest", "jump_original_activity url:" + data);
        if (System.currentTimeMillis() - mCurrentTime < 300) {
            ReaderUtils.logDebug("dalongTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        ReaderUtils.logDebug("dalongTest", "click--------------------");

        if (!TextUtils.isEmpty(data)) {
            if (data.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(data));
                mActivity.startActivity(intent);
            } else {
                QReaderWebActivity.starActivity(mActivity, data, "", "");
            }
        }
    }

    /**
     * Opens the page's URL in QReaderQQQBActivity, passing a fixed mobile user-agent string as the
     * last argument. Failures are only printed.
     */
    @JavascriptInterface
    public void jump_qqqb(String data) {
        ReaderUtils.logDebug("dalongTest", "jump_qqqb url:" + data);
        try {
            String ua = "Mozilla/5.0 (Linux; Android 5.1; OPPO R9m Build/LMY47I; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.121 Mobile Safari/537.36";
            QReaderQQQBActivity.starActivity(mActivity, data, "", ua);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the page to the top by loading a javascript: URL. It is posted to mHandler because
     * bridge calls arrive on a background thread, while WebView methods must run on the WebView's
     * own thread.
     */
    @JavascriptInterface
    public void do_top() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:scroll(0, 0)");
            }
        });
    }

    /**
     * Passes the page's value to ReaderUtils.openQqChat; any failure is only printed.
     */
    @JavascriptInterface
    public void open_chatqq(String data) {
        ReaderUtils.logDebug("dalongTest", "" + data);
        try {
            ReaderUtils.openQqChat(mActivity, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only "0", compared ignoring case, turns paging off. Any other value, null included, turns it
     * on. With a null pager the call does nothing.
     */
    @JavascriptInterface
    public void setPagesSliderInteractive(String data) {
        ReaderUtils.logDebug("dalongTest", "setPagesSliderInteractive ----：" + data);
        try {
            if ("0".equalsIgnoreCase(data)) {
                if (mViewPager != null) {
                    mViewPager.setPagingEnabled(false);
                }
            } else {
                if (mViewPager != null) {
                    mViewPager.setPagingEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the URL contains "platformapi/startapp" as one piece. Above API 23 it is
     * also true when both words appear anywhere, e.g. "x/platformapi?a=startapp". A null URL
     * throws.
     */
    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runnable form of alertDiaLog's dialog, posted to mHandler.
     */
    private class ShowConfirmTask implements Runnable {

        private String data = "";

        public ShowConfirmTask(String data) {
            this.data = data;
        }

        @Override
        public void run() {
            DialogUtils.showConfirmDialog(mActivity, TITLE, data,
                    SURE, CANCEL, null, null);
        }
    }

    ;

    private static final String CANCEL = "";

    private static final String SURE = "";

    private static final String TITLE = "";

    /**
     * Replaces any current progress dialog. Because this task already runs on the UI thread,
     * hideProgressDialog dismisses the old dialog at once; a new dialog with the message is then
     * created and shown if it is not already showing.
     */
    private class ShowProgressTask implements Runnable {
        private String msg = "";

        public ShowProgressTask(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            try {
                hideProgressDialog();
                mProgressDialog = DialogUtils.createProgressDialog(mActivity,
                        msg, false, null);

                if (mProgressDialog != null
                        && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Reached from BookInfoResultCallback once the details are merged into the book; it only
     * forwards to checkBookPayInfo.
     */
    final void online_reader(QReaderBookInfo bookInfo) {
        checkBookPayInfo(bookInfo);
    }

    /**
     * Each call is throttled together with the other click methods and needs a network. The JSON
     * must look like {"Action":"online_reader","Data":{...}}; any other action is ignored, and a
     * Data block that parses to no book shows a toast. For a parsed book, the details are fetched
     * asynchronously into BookInfoResultCallback, while the read is reported at once, before the
     * details arrive. Parse errors are only printed.
     */
    @JavascriptInterface
    public void web_command(String data) {
        ReaderUtils.logDebug("dalongTest", "web_command-----------------:" + data);
        if (System.currentTimeMillis() - mCurrentTime < 300) {
            ReaderUtils.logDebug("dalongTest", "click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        ReaderUtils.logDebug("dalongTest", "click--------------------");

        if (!ReaderUtils.isNetworkAvailable(QReaderApplication.appContext)) {
            DialogUtils.showToast(mActivity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
            return;
        }

        try {
            JSONObject json = new JSONObject(data);
            String action = json.optString("Action", "");
            if ("online_reader".equalsIgnoreCase(action)) {
                JSONObject jsonObj = json.optJSONObject("Data");
                final QReaderBookInfo bookInfo = QRBookStoreProtocol.parserJson2BookInfo(jsonObj);
                if (bookInfo != null) {
                    QRBookStoreUtils.getBookDetailInfo(mActivity, bookInfo.mBookId,
                            new BookInfoResultCallback(bookInfo));
                    ReaderUtils.reportReadBook(mActivity, bookInfo.mBookId, "");
                } else {
                    Toast.makeText(mActivity, "", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the fetched detail JSON into the book sent by the page and starts the read. Empty
     * data shows a toast instead.
     */
    private class BookInfoResultCallback implements QRBookStoreUtils.GetBookInfoCallback {

        private QReaderBookInfo bookInfo = null;

        public BookInfoResultCallback(QReaderBookInfo bookInfo) {
            this.bookInfo = bookInfo;
        }

        @Override
        public void result(String data) {
            if (!TextUtils.isEmpty(data)) {
                QReaderBookInfo mBookInfo = QRBookStoreProtocol.parserJson2GetBookInfo(bookInfo, data);
                online_reader(mBookInfo);
            } else {
                Toast.makeText(mActivity, "", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Picks where to open the book. A start chapter above 1 from the page wins, at offset 0;
     * otherwise the last-read record gives the chapter and offset; otherwise chapter 1 at offset 0
     * is used. For example, start chapter 5 with last read chapter 3 at offset 120 opens chapter 5
     * at 0, while start chapter 1 gives chapter 3 at 120.
     */
    private void checkBookPayInfo(QReaderBookInfo bookInfo) {
        ReaderUtils.logDebug("dalongTest", "checkBookPayInfo------------");
        String bookid = bookInfo.mBookId;
        ReaderUtils.logDebug("dalongTest", "checkBookPayInfo bookid:" + bookid);


        int chapID = 1;
        int lastOffSet = 0;
        QReaderBookLastRead lastReadInfo = ChapterDownloader.getLastRead(bookid);
        ReaderUtils.logDebug("dalongTest", "checkBookPayInfo lastReadInfo:" + lastReadInfo);
        ReaderUtils.logDebug("dalongTest", "bookInfo.mStartChapId--------:" + bookInfo.mStartChapId);
        if (bookInfo.mStartChapId > 1) {
            chapID = bookInfo.mStartChapId;
            lastOffSet = 0;
        } else if (lastReadInfo != null) {
            chapID = lastReadInfo.mChapId;
            lastOffSet = lastReadInfo.mLastOffSet;
        }
        ReaderUtils.logDebug("dalongTest", "checkBookPayInfo chapID:" + chapID);
        ReaderUtils.logDebug("dalongTest", "checkBookPayInfo lastOffSet:" + lastOffSet);

        QReaderChapListInfo chapListInfo = PurchaseResultHandler.loadChapterList(bookid);
        boolean has = PurchaseResultHandler.hasChapters(chapListInfo);
        ReaderUtils.logDebug("dalongTest", "checkBookPayInfo has:" + has);
        // A chapter list already on disk goes straight to checkUserAssert with isLocal true, since
        // no dialog is showing yet.
        if (has) {
            checkUserAssert(bookInfo, chapListInfo, chapID, lastOffSet, true);
        } else {
            // Without a list, the download is refused when offline, when 10 or more keys are busy
            // in DownloadQueue (list keys and chapter keys count alike), or when this book's list
            // is already being fetched.
            if (!ReaderUtils.isNetworkAvailable(QReaderApplication.appContext)) {
                DialogUtils.showToast(mActivity,
                        "糟糕，网络有点不对劲，请检查网络是否连接", 0);
                return;
            }
            //如果正在下载数量大于等于10本，提示等待
            if (DownloadQueue.queue.size() >= 10) {
                DialogUtils.showToast(mActivity,
                        "下载中，请等待...", 0);
                ReaderUtils.logDebug("dalongTest", "图书下载过多请耐心等待");
                return;
            }
            //如果正在下载当前的章节列表，提示等待
            if (DownloadQueue.queue.contains(bookid)) {
                DialogUtils.showToast(mActivity,
                        "下载中，请等待...", 0);
                ReaderUtils.logDebug("dalongTest", "图书章节目录下载中请耐心等待");
                return;
            }
            // The dialog is shown, old files are cleared and the id is marked busy before the
            // download starts. DownloadChapList removes the id again in every outcome.
            showProgressDialog("加载中，请稍后...");
            //下载图书内容前清理所有相关文件
            PurchaseResultHandler.clearChapterList(bookid);
            //把将要下载的书籍加入到下载队列中
            DownloadQueue.queue.add(bookid);
            final int mChapID = chapID;
            final int mLastOffset = lastOffSet;

            ChapterDownloader.downloadChapterList(mActivity, bookInfo, false,
                    new DownloadChapList(bookInfo,
                            mChapID, mLastOffset));
        }
    }

    /**
     * Precondition: chapListInfo holds at least one chapter, as both callers check with
     * hasChapters. isLocal says whether a progress dialog still has to be shown, since the
     * list-download path already shows one.
     */
    final void checkUserAssert(final QReaderBookInfo bookInfo,
                               QReaderChapListInfo chapListInfo, final int chapID,
                               final int lastOffSet, boolean isLocal) {
        String bookid = bookInfo.mBookId;
        int size = chapListInfo.getChapterinfos().size();
        ReaderUtils.logDebug("dalongTest", "checkUserAssert size:" + size);

        // getChapterByListId takes a list position, so size - 1 is the last entry; with 40
        // chapters it reads position 39. Its chapter id is set on bookInfo before the insert or
        // update call, which receives this same object.
        int chapidLast = chapListInfo.getChapterByListId(size - 1).getChapId();
        bookInfo.mChapIdlast = chapidLast;
        ReaderUtils.logDebug("dalongTest", "checkUserAssert chapidLast:" + chapidLast);

        if (ReaderUtils.queryBookById(bookid) == null) {
            // A book with no record gets its add time and last-open time set to the same current
            // millisecond value.
            bookInfo.mLastOpenTime = bookInfo.mAddTime = System.currentTimeMillis();
            ReaderUtils.insertBook(bookInfo);
        } else {
            ReaderUtils.updateBook(bookInfo);
        }

        // A chapter file already on disk opens the reader straight away at the chosen offset, with
        // an empty chapter name when the list lacks that id.
        String chapterFilePath = PurchaseResultHandler.chapterFilePath(
                bookid, "" + chapID);
        File contentFile = new File(chapterFilePath);
        if (contentFile.exists()) {
            hideProgressDialog();
            QReaderChapInfo chapInfo = chapListInfo.getByChapterId(chapID);
            String chapName = "";
            if (chapInfo != null) {
                chapName = chapInfo.getChapName();
            }
            ReaderUtils.logDebug("dalongTest", "checkUserAssert chapName:" + chapName);
            HReaderBookActivity.start(mActivity, bookInfo, bookid, chapID,
                    chapName, lastOffSet);
        } else {
            // Otherwise the chapter must be fetched, which needs a network.
            if (!ReaderUtils.isNetworkAvailable(QReaderApplication.appContext)) {
                hideProgressDialog();
                Toast.makeText(mActivity, "糟糕，网络有点不对劲，请检查网络是否连接",
                        Toast.LENGTH_SHORT).show();
                ReaderUtils.logDebug("dalongTest", "糟糕，网络有点不对劲，请检查网络是否连接");
                return;
            }

            if (isLocal) {
                // 显示加载中对话框
                showProgressDialog("加载中，请稍后...");
            }

            final QReaderChapInfo chapinfo = chapListInfo
                    .getByChapterId(chapID);
            // a chapter the list doesn't hold has no VIP flag to ask the pay status with
            if (chapinfo == null) {
                hideProgressDialog();
                DialogUtils.showToast(mActivity, "系统繁忙，请稍后重试！", 1);
                return;
            }
            // The pay-status request carries the chapter's VIP flag. CheckUserAssert gets the same
            // book, list, chapter and offset so it can continue from here.
            ChapterDownloader.downloadChapPayStatus(mActivity, bookid, chapID,
                    chapinfo.getIsVIP(), new CheckUserAssert(bookInfo,
                            chapListInfo, chapID, lastOffSet));
        }
    }

    /**
     * Acts on a chapter's pay status. Status 0 lets the chapter download. Any other status shows
     * the server message and opens the order page for this book and chapter. A null status only
     * hides the dialog and shows a toast.
     */
    private class CheckUserAssert implements ChapPayStatusCallback {

        private QReaderBookInfo mBookInfo = null;
        private QReaderChapListInfo mChapListInfo = null;
        private int mChapID = 1;
        private int mLastOffSet = 0;

        public CheckUserAssert(QReaderBookInfo bookInfo,
                               QReaderChapListInfo chapListInfo, int chapID, int lastOffset) {
            mBookInfo = bookInfo;
            mChapListInfo = chapListInfo;
            mChapID = chapID;
            mLastOffSet = lastOffset;
        }

        @Override
        public void result(QReaderChapPayStatus chapStatus) {
            String mBookId = mBookInfo.mBookId;
            if (chapStatus != null) {
                // The download key is the book id plus "_downloadChap", so it never clashes with
                // the plain book id used while the list downloads, yet both count toward the limit
                // of 10.
                if (chapStatus.mStatus == 0) {
                    String downloadUrl = "";

                    //如果正在下载数量大于等于10本，提示等待
                    if (DownloadQueue.queue.size() >= 10) {
                        hideProgressDialog();
                        DialogUtils.showToast(mActivity,
                                "下载中，请等待...", 0);
                        ReaderUtils.logDebug("dalongTest", "图书下载过多请耐心等待");
                        return;
                    }
                    //如果正在下载当前的章节，提示等待
                    if (DownloadQueue.queue.contains(mBookId
                            + "_downloadChap")) {
                        hideProgressDialog();
                        DialogUtils.showToast(mActivity,
                                "下载中，请等待...", 0);
                        ReaderUtils.logDebug("dalongTest", "图书正在下载请耐心等待");
                        return;
                    }

                    // mRes is run through ReaderUtils.desDecrypt with ReaderUtils.getDesKey(). A
                    // failure there is printed and leaves res empty, so an empty, undecryptable or
                    // unparsable mRes all end in the bad-address toast.
                    if (!TextUtils.isEmpty(chapStatus.mRes)) {
                        String res = "";
                        try {
                            res = ReaderUtils.desDecrypt(chapStatus.mRes,
                                    ReaderUtils.getDesKey());
                            ReaderUtils.logDebug("dalongTest", "resdes:" + res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(res)) {
                            downloadUrl = QRBookStoreProtocol
                                    .parserChapDownloadURL(res);
                        }
                    }

                    // The chapter key is marked busy only once a URL exists, and DownloadChap
                    // frees it whatever the result.
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        DownloadQueue.queue.add(mBookId
                                + "_downloadChap");

                        ChapterDownloader.downloadChapByUrl(mActivity,
                                mBookId, mChapID, downloadUrl,
                                new DownloadChap(mBookInfo, mChapListInfo,
                                        mChapID, mLastOffSet));
                    } else {
                        hideProgressDialog();
                        DialogUtils.showToast(mActivity,
                                "下载地址有误，请稍后重试！", 0);
                    }
                } else {
                    // 如果是未购买的书籍，获取状态码，如果是未支付，则跳转购买页面
                    hideProgressDialog();
                    DialogUtils.showToast(mActivity, chapStatus.msg, 0);
                    String bookOrderUrl = ReaderUtils.buildBookOrderUrl(
                            mBookId, "" + mChapID);
                    QRPurchaseWebActivity.starActivity(mActivity, bookOrderUrl, "");
                }

            } else {
                hideProgressDialog();
                DialogUtils.showToast(mActivity, "", 0);
            }
        }
    }

    /**
     * Last step of the chapter path. It hides the dialog and frees the chapter key first, then
     * opens the reader only if the download succeeded and the chapter file is actually on disk.
     * Otherwise it shows a toast.
     */
    private class DownloadChap implements DownloadResultCallback {
        private QReaderBookInfo mBookInfo = null;
        private QReaderChapListInfo mChapListInfo = null;
        private int mChapId = 1;
        private int mLastOffSet = 0;

        public DownloadChap(QReaderBookInfo bookInfo,
                            QReaderChapListInfo chapListInfo, int chapId, int LastOffSet) {
            mBookInfo = bookInfo;
            mChapListInfo = chapListInfo;
            mChapId = chapId;
            mLastOffSet = LastOffSet;
        }

        @Override
        public void result(boolean isSuccess) {
            hideProgressDialog();
            String bookId = mBookInfo.mBookId;
            DownloadQueue.queue.remove(bookId
                    + "_downloadChap");
            ReaderUtils.logDebug("dalongTest", "DownloadChap success:" + isSuccess);
            ReaderUtils.logDebug("dalongTest", "DownloadChap BOOKID:" + bookId);
            ReaderUtils.logDebug("dalongTest", "DownloadChap CHAPID:" + mChapId);


            if (isSuccess) {
                String chapterFilePath = PurchaseResultHandler
                        .chapterFilePath(bookId, mChapId + "");
                File contentFile = new File(chapterFilePath);
                // Success alone is not trusted: the file is checked again before the reader opens,
                // using the name from the list, or an empty name when the id is missing.
                if (contentFile.exists()) {
                    QReaderChapInfo chapInfo = mChapListInfo
                            .getByChapterId(mChapId);
                    String chapName = "";
                    if (chapInfo != null) {
                        chapName = chapInfo.getChapName();
                    }
                    ReaderUtils.logDebug("dalongTest", "chapName:" + chapName);
                    HReaderBookActivity.start(mActivity, mBookInfo, bookId,
                            mChapId, chapName, mLastOffSet);
                } else {
                    Toast.makeText(mActivity, "",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, "", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
