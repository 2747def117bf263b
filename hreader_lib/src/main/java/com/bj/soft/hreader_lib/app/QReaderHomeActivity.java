/*
 * Home screen of the reader, built as a three-page pager: a bookshelf list at index 0, a web page
 * at index 1 and a second web page at index 2, with a tab bar whose colours and icons follow the
 * selected index. onCreate inflates the three pages, wires listeners and loads the stored shelf.
 * onResume reloads the first stored user and queries books again. Opening a book goes from
 * openBook, which uses the cached chapter list or queues a download through DownloadQueue, to
 * openChapter, which starts HReaderBookActivity when the chapter file is on disk or otherwise
 * requests the chapter's pay status. The static helpers take the activity as an argument so that
 * listener and callback classes outside this file can reach its package-private state.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.alipay.userstore.UserInfoStore;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderBookLastRead;
import com.bj.soft.hreader_lib.bean.QReaderChapInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapListInfo;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.bookstore.QReaderWebView;
import com.bj.soft.hreader_lib.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.download.ChapterDownloader;
import com.bj.soft.hreader_lib.download.DownloadQueue;
import com.bj.soft.hreader_lib.reader.HReaderBookActivity;
import com.bj.soft.hreader_lib.reader.PurchaseResultHandler;
import com.bj.soft.hreader_lib.utils.ActivityAnim;
import com.bj.soft.hreader_lib.utils.DialogUtils;
import com.bj.soft.hreader_lib.widget.HReaderViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QReaderHomeActivity extends QReaderBaseActivity {
    /**
     * Shared across instances because it is static: updateTabIcons writes it, and onCreate resets
     * it to 0. Its values match the order of pageViews: 0 is the shelf, 1 the find page, 2 the
     * mine page.
     */
    public static int currentTab = 0;
    /**
     * Static like currentTab, so onCreate resets both to false each time a new home instance is
     * created; nothing in this class sets them to true.
     */
    public static boolean isFindLoaded = false, isMineLoaded = false;
    /**
     * Built in onCreate over bookInfos; showBooks later replaces the list it displays, so after
     * that it no longer reads bookInfos.
     */
    BookShelfAdapter shelfAdapter;
    /**
     * Raw list handed to the shelf adapter in onCreate; it stays the adapter's data only until the
     * first showBooks call swaps in another list.
     */
    ArrayList bookInfos;
    private ImageView shelfTabIcon;
    private ImageView mineTabIcon;
    private ImageView findTabIcon;
    LinearLayout mineNetErrorLayout;
    private LinearLayout findTab;
    private TextView leftText;
    private TextView titleText;
    HReaderViewPager pager;
    private List pageViews;
    private LinearLayout shelfTab;
    private LinearLayout mineTab;
    private ListView shelfListView;
    private TextView shelfTabText;
    private TextView findTabText;
    private TextView mineTabText;

    private Button vipStoreButton;
    @SuppressWarnings("deprecation")
    QReaderWebView findWebView;

    private ImageView rightIcon;

    LinearLayout findNetErrorLayout;
    LinearLayout emptyShelfLayout;
    QReaderWebView mineWebView;
    ProgressBar findProgressBar;
    ProgressBar mineProgressBar;
    
    private Button findRetryButton;
    private Button mineRetryButton;

    /**
     * Restyles the tab bar for one index: the chosen tab gets the highlight colour and its press
     * icon, the other two get the grey colour and their normal icons, and the right-hand icon is
     * switched. For example, tabIndex 2 colours the mine text, loads hreader_wode_press and sets
     * the right icon to qr_setting. Any index other than 0, 1 or 2 still updates currentTab but
     * changes no view.
     */
    private final void updateTabIcons(final int tabIndex) {
        int icon1, icon2;
        currentTab = tabIndex;

        if (tabIndex == 1) {
            shelfTabText.setTextColor(Color.parseColor("#8A8A94"));
            mineTabText.setTextColor(Color.parseColor("#8A8A94"));

            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "hreader_bookshelf_normal");

            icon2 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "hreader_wode_normal");

            shelfTabIcon.setImageResource(icon1);
            mineTabIcon.setImageResource(icon2);


            findTabText.setTextColor(Color.parseColor("#FC6840"));
            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "hreader_find_press");
            findTabIcon.setImageResource(icon1);


            // Indexes 0 and 1 both put the search icon on the right; only index 2 swaps it for the
            // settings icon.
            icon2 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "qr_search");
            findTabIcon.setImageResource(icon1);
            rightIcon.setImageResource(icon2);
        } else if (tabIndex == 0) {
            findTabText.setTextColor(Color.parseColor("#8A8A94"));
            mineTabText.setTextColor(Color.parseColor("#8A8A94"));

            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "hreader_find_normal");
            findTabIcon.setImageResource(icon1);
            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "hreader_wode_normal");
            mineTabIcon.setImageResource(icon1);
            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "hreader_bookshelf_press");
            shelfTabIcon.setImageResource(icon1);
            shelfTabText.setTextColor(Color.parseColor("#FC6840"));
            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "qr_search");
            rightIcon.setImageResource(icon1);
        } else if (tabIndex == 2) {
            findTabText.setTextColor(Color.parseColor("#8A8A94"));
            shelfTabText.setTextColor(Color.parseColor("#8A8A94"));

            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "hreader_find_normal");
            findTabIcon.setImageResource(icon1);
            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "hreader_bookshelf_normal");
            shelfTabIcon.setImageResource(icon1);
            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "hreader_wode_press");
            mineTabIcon.setImageResource(icon1);

            mineTabText.setTextColor(Color.parseColor("#FC6840"));

            icon1 = ReaderUtils.getResourceId(getApplicationContext(),
                    "drawable", "qr_setting");
            rightIcon.setImageResource(icon1);
        }
    }

    /**
     * Starts the home screen from another activity, then applies slide-in and slide-out
     * animations. The animation resources, like every resource in this class, are looked up by
     * name at runtime through ReaderUtils.getResourceId instead of through R constants.
     */
    public static void openHome(Activity context) {
        final Intent homeIntent = new Intent(context, QReaderHomeActivity.class);
        context.startActivity(homeIntent);
        int enterAnim = ReaderUtils.getResourceId(
                context.getApplicationContext(), "anim",
                "hreader_push_left_in"), exitAnim = ReaderUtils.getResourceId(
                context.getApplicationContext(), "anim",
                "hreader_push_left_out");
        ActivityAnim.applyTransition(context, enterAnim, exitAnim);
    }

    /**
     * Static entry point that lets listener classes restyle the tabs, since updateTabIcons is
     * private.
     */
    static void selectTab(QReaderHomeActivity activity, int tabIndex) {
        activity.updateTabIcons(tabIndex);
    }

    // Opens a shelf book; reloads its chapter list first when it has updates or is not cached yet
    static void openBook(QReaderHomeActivity activity, QReaderBookInfo info) {
        // With no saved reading position the book opens at chapter id 1, offset 0.
        String bookId = info.mBookId;
        ReaderUtils.logDebug("devTest", "home openbook bookid:" + bookId);
        QReaderBookLastRead lastRead = ChapterDownloader.getLastRead(bookId);
        int chapId = 1;
        int lastOffset = 0;
        if (lastRead != null) {
            chapId = lastRead.mChapId;
            lastOffset = lastRead.mLastOffSet;
        }
        ReaderUtils.logDebug("devTest", "home openbook chapID:" + chapId);
        ReaderUtils.logDebug("devTest", "home openbook lastOffSet:" + lastOffset);
        int hasUpdate = info.mHasUpdate;
        boolean networkAvailable = ReaderUtils.isNetworkAvailable(QReaderApplication.appContext);
        ReaderUtils.logDebug("devTest", "home openbook hasUpdate:" + hasUpdate);
        // A flagged update is only honoured when online. The flag is cleared in memory and in
        // storage before downloading, and the adapter is refreshed so the shelf row redraws
        // without its update mark.
        if (hasUpdate > 0 && networkAvailable) {
            info.mHasUpdate = 0;
            ReaderUtils.updateHasUpdate(bookId, 0);
            activity.shelfAdapter.notifyDataSetChanged();
            // At most ten chapter-list downloads may be pending: with 10 ids already queued, a tap
            // only shows a toast and starts nothing.
            if (DownloadQueue.queue.size() >= 10) {
                DialogUtils.showToast(activity, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7b49\u5f85...", Toast.LENGTH_SHORT);
                ReaderUtils.logDebug("devTest",
                        "\u56fe\u4e66\u4e0b\u8f7d\u8fc7\u591a\u8bf7\u8010\u5fc3\u7b49\u5f85");
            } else if (DownloadQueue.queue.contains(bookId)) {
                DialogUtils.showToast(activity, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7b49\u5f85...", Toast.LENGTH_SHORT);
                ReaderUtils.logDebug("devTest",
                        "\u56fe\u4e66\u7ae0\u8282\u76ee\u5f55\u4e0b\u8f7d\u4e2d\u8bf7\u8010\u5fc3\u7b49\u5f85");
            } else {
                // The cached chapter list is cleared and the book id is queued before the download
                // starts. A second tap on the same book while it is loading then hits the contains
                // branch instead of starting a duplicate download.
                activity.showProgressDialog("\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
                PurchaseResultHandler.clearChapterList(bookId);
                DownloadQueue.queue.add(bookId);
                ChapterDownloader.downloadChapterList(activity, info, false,
                        new ChapterListCallback(activity, info, chapId, lastOffset));
            }
        } else {
            // No update to fetch, or offline: the cached chapter list is used when it has
            // chapters, and openChapter is asked to show a waiting dialog if it has to go to the
            // network.
            long startTime = System.currentTimeMillis();
            QReaderChapListInfo chapterListInfo = PurchaseResultHandler.loadChapterList(bookId);
            boolean hasChapters = PurchaseResultHandler.hasChapters(chapterListInfo);
            ReaderUtils.logDebug("devTest",
                    "home openbook loadtime:" + (System.currentTimeMillis() - startTime));
            ReaderUtils.logDebug("devTest", "home openbook has:" + hasChapters);
            if (hasChapters) {
                activity.openChapter(info, chapterListInfo, chapId, lastOffset, true);
            } else if (!networkAvailable) {
                DialogUtils.showToast(activity,
                        "\u7cdf\u7cd5\uff0c\u7f51\u7edc\u6709\u70b9\u4e0d\u5bf9\u52b2\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u8fde\u63a5",
                        Toast.LENGTH_SHORT);
            } else if (DownloadQueue.queue.size() >= 10) {
                DialogUtils.showToast(activity, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7b49\u5f85...", Toast.LENGTH_SHORT);
                ReaderUtils.logDebug("devTest",
                        "\u56fe\u4e66\u4e0b\u8f7d\u8fc7\u591a\u8bf7\u8010\u5fc3\u7b49\u5f85");
            } else if (DownloadQueue.queue.contains(bookId)) {
                DialogUtils.showToast(activity, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7b49\u5f85...", Toast.LENGTH_SHORT);
                ReaderUtils.logDebug("devTest",
                        "\u56fe\u4e66\u7ae0\u8282\u76ee\u5f55\u4e0b\u8f7d\u4e2d\u8bf7\u8010\u5fc3\u7b49\u5f85");
            } else {
                activity.showProgressDialog("\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
                PurchaseResultHandler.clearChapterList(bookId);
                DownloadQueue.queue.add(bookId);
                ChapterDownloader.downloadChapterList(activity, info, false,
                        new ChapterListCallback(activity, info, chapId, lastOffset));
            }
        }
    }

    /**
     * Asks for confirmation with a prompt that includes the book name; DeleteBookClickListener
     * carries the book and its list position on to the actual delete.
     */
    static void confirmDeleteBook(QReaderHomeActivity activity, QReaderBookInfo info, int position) {
        activity.showWxtsDialog("\u60a8\u786e\u5b9a\u5220\u9664" + info.mBookName + "\uff1f", true,
                new DeleteBookClickListener(activity, info, position), null);
    }

    /**
     * Passes false to openChapter, so no waiting dialog is raised when the chapter's pay status
     * has to be fetched.
     */
    static void reopenChapter(QReaderHomeActivity activity, QReaderBookInfo info, QReaderChapListInfo chapterListInfo,
            int chapId, int pos, boolean showProDialog) {
        activity.openChapter(info, chapterListInfo, chapId, pos, false);
    }

    /**
     * History is cleared before loading so that onBackPressed, which relies on canGoBack, treats
     * the new URL as the start of this page. The URL is kept as the view's tag.
     */
    static void loadFindPage(QReaderHomeActivity activity, String url) {
        activity.findWebView.clearHistory();
        activity.findWebView.loadUrl(url);
        activity.findWebView.setTag(url);
    }

    /**
     * Shows a progress dialog, then runs BookDeleteTask on a named background thread;
     * DeleteBookCallback receives the outcome. The position argument is not passed to the task.
     */
    static void deleteBook(QReaderHomeActivity activity, String bookId, int position) {
        activity.showProgressDialog("\u6b63\u5728\u5220\u9664\u56fe\u4e66\uff0c\u8bf7\u7a0d\u540e...");
        DeleteBookCallback callback = new DeleteBookCallback(activity);
        Thread thread = new Thread(new BookDeleteTask(bookId, activity, callback));
        thread.setName("thread_delete_book");
        thread.start();
    }

    /**
     * Callers in this class reach it either after a hasChapters check on the cached list or from a
     * chapter-list download callback. It records the book's last chapter id, inserts or updates
     * the stored book, then either starts the reader from the chapter file on disk or asks
     * ChapterDownloader for the chapter's pay status.
     */
    final void openChapter(QReaderBookInfo bookInfo, QReaderChapListInfo chapterListInfo, int bookArrayChapId, int pos, boolean showProDialog){
        QReaderBookInfo book = bookInfo;
        String bookId = bookInfo.mBookId;
        int chapcount = chapterListInfo.getChapterinfos().size();

        ReaderUtils.logDebug("devTest","checkUserAssert size:"+chapcount);
        // The last entry of the list gives the book's final chapter. For example, 120 chapters
        // means list index 119, and that entry's chapter id is stored in mChapIdlast.
        QReaderChapInfo chapter=chapterListInfo.getChapterByListId(chapcount-1);

        book.mChapIdlast = chapter.getChapId();

        ReaderUtils.logDebug("devTest","checkUserAssert chapidLast:"+book.mChapIdlast);

        QReaderBookInfo storedBook = ReaderUtils
                .queryBookById(bookId);
        if (storedBook == null) {
            // On first insert, the add time and last-open time get the same current timestamp; an
            // existing record is overwritten with the whole bookInfo.
            bookInfo.mLastOpenTime = bookInfo.mAddTime = System
                    .currentTimeMillis();
            ReaderUtils.insertBook(bookInfo);
        } else {
            ReaderUtils.updateBook(bookInfo);
        }

        // The chapter file path comes from the book id and the chapter id converted to text; the
        // file's existence decides whether the network is needed.
        final String readpath = PurchaseResultHandler.chapterFilePath(
                bookId, "" + bookArrayChapId);
        if(new File(readpath).exists()){

            // The dialog is dismissed before starting the reader, because openBook may have raised
            // it for a chapter-list download.
            hideProgressDialog();

            //取出当前章节名
            String chapterName="";
            // When the chapter id is missing from the list, the reader is started with an empty
            // chapter name.
            QReaderChapInfo chapterInfo = chapterListInfo.getByChapterId(bookArrayChapId);
            if (chapterInfo!=null)
            {
                chapterName = chapterInfo.getChapName();
            }
            ReaderUtils.logDebug("devTest","checkUserAssert chapName:"+chapterName);
            HReaderBookActivity.start(this, book, bookId,
                                    bookArrayChapId,chapterName,pos);
        }else{

            // The chapter is not on disk and there is no network: the dialog is closed and a toast
            // shown, and nothing is opened.
            if (!ReaderUtils.isNetworkAvailable(QReaderApplication.appContext)) {
                hideProgressDialog();
                Toast.makeText(QReaderHomeActivity.this,
                        "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                ReaderUtils.logDebug("devTest","糟糕，网络有点不对劲，请检查网络是否连接");
            }else{


                // Needed for its VIP flag. If the chapter id is not in the list, the request is
                // abandoned with a toast after the dialog is closed.
                QReaderChapInfo chapIdlistInfo = chapterListInfo.getByChapterId(bookArrayChapId);
                if(chapIdlistInfo==null){
                    hideProgressDialog();
                    DialogUtils.showToast(QReaderHomeActivity.this, "系统繁忙，请稍后重试！", 1);
                    return;
                }

                if(showProDialog){
                    //只有列表的时候点击才会触发展现等待框，而检测该章节最新版本，则不用提示等待
                    showProgressDialog("加载中，请稍后...");
                }
                // Hands the book, the chapter list, the chapter id and the reading position to
                // ChapterPayCallback, so the open can continue once the pay status arrives.
                ChapterDownloader.downloadChapPayStatus(
                        QReaderHomeActivity.this, bookId, bookArrayChapId,
                        chapIdlistInfo.getIsVIP(), new ChapterPayCallback(QReaderHomeActivity.this, book, chapterListInfo, bookArrayChapId, pos));

            }
        }

    }

    /**
     * Same steps as loadFindPage, applied to the mine page's web view.
     */
    static void loadMinePage(QReaderHomeActivity activity, String url) {
        activity.mineWebView.clearHistory();
        activity.mineWebView.loadUrl(url);
        activity.mineWebView.setTag(url);
    }

    /**
     * A null or empty list shows the empty-shelf layout. The given list replaces the adapter's
     * reference directly rather than being copied, so later changes to it show up on the next
     * notify.
     */
    static void showBooks(QReaderHomeActivity activity, ArrayList books) {
        ReaderUtils.logDebug("devTest", "bookInfos:" + books);
        if (books != null && books.size() > 0) {
            activity.emptyShelfLayout.setVisibility(View.GONE);
        } else {
            activity.emptyShelfLayout.setVisibility(View.VISIBLE);
        }
        BookShelfAdapter adapter = activity.shelfAdapter;
        adapter.books = books;
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the stored book list to BookUpdateHelper.checkUpdates; HomeRefreshCallback receives
     * the result with a reference to this activity.
     */
    static void checkBookUpdate(QReaderHomeActivity activity, ArrayList list) {
        ReaderUtils.logDebug("devTest", "checkBookUpdate----------");
        BookUpdateHelper.checkUpdates(activity, list, new HomeRefreshCallback(activity));
    }

    /**
     * Field initializers run during construction, before onCreate, so this handler is already set
     * when onCreate gives it to both web views and to the shelf adapter.
     */
    private Handler handler = new ShelfHandler(this);

    /**
     * Runs on every onResume. On a fresh start it runs right after onCreate's own queryBooks call,
     * which uses BookListRefreshListener instead of BookListLoadedListener.
     */
    public final void checkUpdate()
    {
        BookUpdateHelper.queryBooks(this, new BookListLoadedListener(this));
    }

    public void finish() {
        super.finish();
    }

    /**
     * While a flag is true, back on that page skips the web history and goes straight to the exit
     * prompt; onBackPressed resets the flag to false at that point.
     */
    boolean isFindBackHandled=false;
    boolean isMineBackHandled=false;

    /**
     * On pages 1 and 2, back first walks the web view's history. It falls through to the exit
     * confirmation only when there is no history or the matching flag is set, and the flag is
     * cleared on the way. On page 0 back always asks to exit.
     */
    public void onBackPressed() {
        ReaderUtils.logDebug("devTest", "onBackPressed");
        if(pager.getCurrentItem()==1)
        {
            if (findWebView.canGoBack()&&!isFindBackHandled) {
                findWebView.goBack();
                return;
            }
            else{
                isFindBackHandled=false;
            }
        }
        else if (pager.getCurrentItem()==2)
        {
            if (mineWebView.canGoBack()&&!isMineBackHandled) {
                mineWebView.goBack();
                return;
            }
            else{
                isMineBackHandled=false;
            }
        }
        
        showWxtsDialog("您确定要退出吗?",
                true, new CloseClickListener(this), null);
    }

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the title bar, the tab bar and the three pager pages, then attaches listeners,
        // creates the shelf adapter, resets the shared tab state and starts loading books.
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        // The layout is found by resource name, so a renamed resource only fails at runtime, when
        // getResourceId is called.
        setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout",
                "hreader_slidemenu_menu_main"));

        LayoutInflater lf = LayoutInflater.from(this);

        leftText = (TextView) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_tv_left"));
        titleText = (TextView) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "bookshelf_tv_title"));
        titleText.setText("欢看小说");

        rightIcon = (ImageView) findViewById(ReaderUtils
                .getResourceId(this.getApplicationContext(), "id",
                        "hreader_tv_right"));

        findTab = (LinearLayout) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_ll_find"));
        // The shelf tab's id is kept in resId and used after the mine tab lookup; resId is then
        // reused for each layout that is inflated below.
        int resId = ReaderUtils.getResourceId(getApplicationContext(), "id",
                "hreader_ll_bookshelf");
        mineTab = (LinearLayout) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_ll_user"));

        shelfTab = (LinearLayout) findViewById(resId);

        findTabText = (TextView) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "tv_find"));

        // Tab labels come from string resources looked up by name, so the find and shelf labels
        // follow the resources rather than the layout.
        String tabLabel = getString(ReaderUtils.getResourceId(
                getApplicationContext(), "string", "hreader_vip_fee_bookstore"));
        findTabText.setText(tabLabel);

        shelfTabText = (TextView) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_tv_bookshelf"));
        tabLabel = getString(ReaderUtils.getResourceId(
                getApplicationContext(), "string", "hreader_vip_fee_bookshelf"));
        shelfTabText.setText(tabLabel);

        findTabIcon = (ImageView) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_iv_find"));
        shelfTabIcon = (ImageView) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_iv_bookshelf"));
        mineTabText = (TextView) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_tv_user"));
        mineTabIcon = (ImageView) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_iv_user"));


        //tab views规则
        pager = (HReaderViewPager) findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "viewpager"));
        // The order views are added here fixes the tab indices: the shelf area first, then the
        // find area, then the mine area.
        pageViews = new ArrayList();

        resId = ReaderUtils.getResourceId(getApplicationContext(), "layout",
                "hreader_wode");
        View mineArea = lf.inflate(resId, null);
        mineWebView = ((QReaderWebView) mineArea.findViewById(ReaderUtils
                .getResourceId(getApplicationContext(), "id",
                        "hreader_webview2")));
        mineProgressBar = ((ProgressBar) mineArea.findViewById(ReaderUtils
                .getResourceId(getApplicationContext(), "id",
                        "hreader_progressbar2")));
       
        mineNetErrorLayout = ((LinearLayout) mineArea.findViewById(ReaderUtils
                .getResourceId(getApplicationContext(), "id",
                        "hreader_net_error2")));
        // A null listener still makes the view clickable, so touches on the error layout are
        // consumed there instead of reaching views behind it.
        mineNetErrorLayout.setOnClickListener(null);
       
        mineProgressBar.setVisibility(View.INVISIBLE);
        // mineWebLoader is an instance field, so it is already initialized when this runs. Both
        // web views share the pager and the handler.
        if(mineWebView!=null){
            mineWebView.init(QReaderHomeActivity.this, pager, handler, "", mineWebLoader);
        }
       
        mineRetryButton = ((Button) mineArea.findViewById(ReaderUtils
                .getResourceId(getApplicationContext(), "id",
                        "hreader_btn_net_error_retry2")));

        resId = ReaderUtils.getResourceId(getApplicationContext(), "layout",
                "hreader_bookfind_act");
        View findArea = lf.inflate(resId, null);
        findWebView = ((QReaderWebView) findArea.findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_webview")));
        findProgressBar = ((ProgressBar) findArea.findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_progressbar")));
        findNetErrorLayout = (LinearLayout) findArea.findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "hreader_net_error"));
        // Same touch handling as the mine page's error layout.
        findNetErrorLayout.setOnClickListener(null);
        
        findProgressBar.setVisibility(View.INVISIBLE);
        
        if(findWebView!=null){
            findWebView.init(QReaderHomeActivity.this, pager, handler, "", findWebLoader);
        }
        
        findRetryButton = ((Button) findArea.findViewById(ReaderUtils
                .getResourceId(getApplicationContext(), "id",
                        "hreader_btn_net_error_retry")));

        // bookshelf
        resId = ReaderUtils.getResourceId(getApplicationContext(), "layout",
                "hreader_book_shelf");
        View area = lf.inflate(resId, null);
        
        emptyShelfLayout = (LinearLayout)area.findViewById(ReaderUtils
                .getResourceId(getApplicationContext(), "id",
                        "hreader_ll_nobook"));
        // Starts hidden; showBooks shows it once a loaded list turns out to be null or empty.
        emptyShelfLayout.setVisibility(View.GONE);
        vipStoreButton = (Button)area.findViewById(ReaderUtils
                .getResourceId(getApplicationContext(), "id",
                        "hreader_btn_vipstore"));
        
        shelfListView = (ListView) area.findViewById(ReaderUtils.getResourceId(
                getApplicationContext(), "id", "bookshelf_listview"));
        pageViews.add(area);
        pageViews.add(findArea);
        pageViews.add(mineArea);
        
        // ViewPagerAdapter receives pageViews; its order must stay shelf, find, mine to match the
        // indices used by updateTabIcons and onBackPressed.
        pager.setAdapter(new ViewPagerAdapter(pageViews));

        //设置listener
        leftText.setOnClickListener(new KfClickListener(
                QReaderHomeActivity.this));
        rightIcon.setOnClickListener(new SearchClickListener(QReaderHomeActivity.this));
        findTab.setOnClickListener(new FindTabClickListener(QReaderHomeActivity.this));
        shelfTab.setOnClickListener(new BookshelfTabClickListener(QReaderHomeActivity.this));
        mineTab.setOnClickListener(new UserTabClickListener(QReaderHomeActivity.this));
        findWebView.setOnLongClickListener(new ConsumeLongClickListener(QReaderHomeActivity.this));
        findWebView.setOnTouchListener(new FocusTouchListener(QReaderHomeActivity.this));
        mineWebView.setOnLongClickListener(new ConsumeLongClickListener(QReaderHomeActivity.this));
        mineWebView.setOnTouchListener(new FocusTouchListener(QReaderHomeActivity.this));
        findRetryButton.setOnClickListener(new ReloadWebClickListener(QReaderHomeActivity.this));
        mineRetryButton.setOnClickListener(new ReloadMineClickListener(QReaderHomeActivity.this));
        vipStoreButton.setOnClickListener(new SelectSecondPageClickListener(QReaderHomeActivity.this));
        pager.setOnPageChangeListener(new HomePageChangeListener(QReaderHomeActivity.this));

        // The adapter's first list is empty and typed; it is replaced when the book query
        // completes and showBooks runs.
        this.bookInfos = new ArrayList<QReaderBookInfo>();
        shelfAdapter = new BookShelfAdapter(this.handler, this, bookInfos);
        this.shelfListView.setAdapter(shelfAdapter);

        // The static tab state would otherwise carry over from an earlier instance in the same
        // process, so it is reset before the pager and the tab bar are synchronised to page 0.
        currentTab = 0;
        isFindLoaded = false;
        isMineLoaded = false;
        pager.setCurrentItem(currentTab);

        updateTabIcons(currentTab);
        BookUpdateHelper.queryBooks(this, new BookListRefreshListener(QReaderHomeActivity.this));

        // Only when no find-book preference is stored and the device is online is FindBookTask
        // started on a background thread with AddBooksCallback. Offline, nothing is scheduled
        // until a later onCreate.
        final String findBookStr = ReaderPreferences.getFindBook();
        if (TextUtils.isEmpty(findBookStr)) {
            final AddBooksCallback cb = new AddBooksCallback(QReaderHomeActivity.this);
            if (ReaderUtils.isNetworkAvailable(getApplicationContext())) {
                Thread t = new Thread(new FindBookTask(QReaderHomeActivity.this, cb));
                t.setName("thread_findbook");
                t.start();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Reloaded on every onResume from UserInfoStore; it stays null until the first resume.
     */
    QReaderUserInfo userInfo = null;

    /**
     * Created during construction with this activity, ready before onCreate passes it to the find
     * web view.
     */
    private QReaderWebViewLoad findWebLoader = new HomeWebViewLoadListener(QReaderHomeActivity.this);

    private QReaderWebViewLoad mineWebLoader = new UserWebViewLoadListener(QReaderHomeActivity.this);

    /**
     * The user info is read before checkUpdate, so it is current by the time the book query's
     * listener runs.
     */
    protected void onResume() {
        super.onResume();

        userInfo = UserInfoStore.findFirstUserInfo();

        checkUpdate();
    }

}
