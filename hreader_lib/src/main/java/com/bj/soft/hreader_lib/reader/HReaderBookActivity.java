/*
 * Runs a full-screen reader that shows one chapter file at a time: a page renderer draws pages
 * into two canvases, the current page and the back page, and a page-curl view animates between
 * them. Taps on the left or right third of the screen, horizontal drags and the volume keys move
 * one page at a time. At a chapter boundary stepChapter opens the neighbouring chapter file; if
 * that file fails to open, checkChapterPay asks the download layer for the chapter's pay status.
 * The centre third and the Menu key toggle the top and bottom popup menus, which lead to chapter,
 * background and font-size controls. The reading position lives in fields and is saved in onPause,
 * so readIntentExtras must run before initReader.
 */
package com.bj.soft.hreader_lib.reader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.QReaderApplication;
import com.bj.soft.hreader_lib.app.QReaderBaseActivity;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapListInfo;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.download.ChapterDownloader;
import com.bj.soft.hreader_lib.download.DownloadQueue;
import com.bj.soft.hreader_lib.utils.ActivityAnim;
import com.bj.soft.hreader_lib.utils.DialogUtils;
import com.bj.soft.hreader_lib.widget.HReaderCircleImageView;

import java.io.IOException;
import java.util.List;

/**
 * The activity is the listener for its own GestureDetector and the touch listener of the page
 * view. onTouch first resets the per-gesture flags, then passes each event to the detector, which
 * calls onScroll and onSingleTapUp here.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HReaderBookActivity extends QReaderBaseActivity implements OnGestureListener,
        OnTouchListener {

    /**
     * onActivityResult acts only when this request code comes back together with RESULT_CODE.
     */
    static final int REQUEST_CODE = 100;

    static final int RESULT_CODE = 101;//返回码

    private TextView topTitle;

    /**
     * Opens a chapter file at a start value, moves page by page, reports first and last page, and
     * draws a page into a given canvas.
     */
    BookPager pageRenderer;

    /**
     * Both canvases wrap bitmaps from ReaderDisplay. Every drawPage call in this class pairs
     * mCurrentPage with true and mBackPage with false. A forward turn draws the page being left
     * into mCurrentPage and the next page into mBackPage; a backward turn does the reverse.
     */
    Canvas mCurrentPage, mBackPage;

    PageCurlView mPageView;

    /**
     * Measured once in onCreate. Used for the page bitmap size, the tap zones, the curl edge and
     * the popup offsets.
     */
    int screenWidth;

    int screenHeight;

    /**
     * Turned on in onStart and off in onStop, so the screen stays lit only while the reader is
     * visible.
     */
    private ScreenWakeLock screenWakeLock = null;

    private GestureDetector gestureDetector;

    String bookId;//书籍id

    /**
     * Used both as the chapter list key and as a 1-based position: page-turn code compares it with
     * 1 and with the chapter list size to find the ends of the book.
     */
    int chapterId;

    String chapterName;

    /**
     * Holds the renderer's buffer start. It is refreshed on every touch event and in onPause, and
     * stepChapter sets it to the value it was given.
     */
    int lastOffset = 0;

    QReaderBookInfo bookInfo;//书籍信息

    /**
     * Loaded from storage by bookId in readIntentExtras and may be null; the page-turn code then
     * treats the current chapter as the last one.
     */
    QReaderChapListInfo chapterList;//章节列表

    private PopupWindow topMenu;//顶部菜单

    private PopupWindow bottomMenu;

    /**
     * Lock a drag to one direction. Each one is set when onScroll starts a turn and blocks the
     * other branch until onTouch clears both on the next ACTION_DOWN or ACTION_UP.
     */
    private Boolean scrolling_prev;

    private Boolean scrolling_next;

    /**
     * Becomes true once a drag has already moved the renderer by a page, so later onScroll calls
     * in the same gesture only move the curl. Cleared on ACTION_UP.
     */
    private Boolean isSimulate = false;

    /**
     * Set when a drag reaches the first or last page of the book, so the curl is not dragged.
     * Cleared on both ACTION_DOWN and ACTION_UP.
     */
    private boolean mHideFilp = false;

    /**
     * Package-visible because the static showSettingMenu assigns it and onKeyDown and
     * onSingleTapUp check it.
     */
    PopupWindow settingsMenu;


    /**
     * Passes the reading position in extras. lastOffset is stored under "lastOffset" and read
     * back as the start offset of the chapter file.
     */
    public static void start(Activity context, QReaderBookInfo bookInfo, String bookId, int chapterId, String chapterName, int lastOffset) {

        Intent intent = new Intent(context, HReaderBookActivity.class);

        Bundle bundle = new Bundle();
        // These keys must match the ones readIntentExtras reads. Note the camel-case "lastOffset",
        // unlike the lower-case "lastoffset" that onActivityResult reads from result extras.
        bundle.putSerializable("bookinfo", bookInfo);
        bundle.putString("bookId", bookId);
        bundle.putInt("chapterid", chapterId);
        bundle.putString("chaptername", chapterName);
        bundle.putInt("lastOffset", lastOffset);
        intent.putExtras(bundle);
        context.startActivity(intent);

        ReaderUtils.logDebug("kwhite", "startActivity:");
        // The transition is applied to the calling activity right after startActivity. finish()
        // applies the matching right-side pair when the reader closes.
        ActivityAnim.applyTransition(context, ReaderUtils.getResourceId(context.getApplicationContext(), "anim", "hreader_push_left_in"), ReaderUtils.getResourceId(context.getApplicationContext(), "anim", "hreader_push_left_out"));
    }

    @Override
    public void finish() {

        super.finish();
        // Runs after super.finish(), so every close path, including the Back key in onKeyDown,
        // plays the same exit animation.
        ActivityAnim.applyTransition(this, ReaderUtils.getResourceId(getApplicationContext(), "anim", "hreader_push_right_in"),
                ReaderUtils.getResourceId(getApplicationContext(), "anim", "hreader_push_right_out"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReaderUtils.logDebug("peterTest", "requestCode:" + requestCode);//100
        ReaderUtils.logDebug("peterTest", "resultCode:" + resultCode);//101
        // The returned chapter name is only logged. stepChapter looks the name up in the chapter
        // list itself and opens the chosen chapter at the returned offset.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            if (data != null && data.getExtras() != null) {
                int mChapId = data.getExtras().getInt("startchapid");
                boolean isPre = data.getExtras().getBoolean("isPre");
                String chapterName = data.getExtras().getString("chapname");
                int lastOffSet = data.getExtras().getInt("lastoffset");
                ReaderUtils.logDebug("peterTest", "onActivityResult chapID:" + mChapId);
                ReaderUtils.logDebug("peterTest", "onActivityResult isPre:" + isPre);
                ReaderUtils.logDebug("peterTest", "onActivityResult chapName:" + chapterName);
                ReaderUtils.logDebug("peterTest", "onActivityResult lastOffSet:" + lastOffSet);
                stepChapter(mChapId, lastOffSet, isPre,true);
            }
        }

    }

    /**
     * Opens chapter chapId by passing pages and isOpen straight to openBook. Callers pass 0 for
     * the chapter start, a returned offset, or the previous chapter's page count from prevChapter
     * with isOpen false. On success it stores the new position, redraws one canvas, moves the curl
     * to an edge and queues a pre-download of the neighbour in the travel direction. On failure it
     * routes the chapter to the pay check.
     */
    final void stepChapter(int chapId, int pages, boolean isPre,boolean isOpen) {
        ReaderUtils.logDebug("peterTest", "stepChapter-----------");
        String filePathName = PurchaseResultHandler.chapterFilePath(bookId, "" + chapId);
        ReaderUtils.logDebug("peterTest", "filePathName:" + filePathName);

        boolean isSuccess;

        // The renderer's paint is reset before each open, as initReader and prevChapter also do.
        pageRenderer.initPaint();
        isSuccess = pageRenderer.openBook(filePathName, pages,isOpen);

        ReaderUtils.logDebug("peterTest", "offset:" + pages);
        ReaderUtils.logDebug("peterTest", "isSuccess:" + isSuccess);
        ReaderUtils.logDebug("peterTest", "isPre:" + isPre);
        // A failed open leaves chapterId, chapterName and lastOffset unchanged. A chapter missing
        // from the list only gets a toast. A listed chapter goes to checkChapterPay with its VIP
        // flag and isOpen false.
        if (!isSuccess) {
            //章节文件打开失败,检查该章节的下载与支付状态
            QReaderChapInfo chapInfo = chapterList.getByChapterId(chapId);
            if (chapInfo == null) {
                DialogUtils.showToast(this, "下载章节出错,请您手动选择下载目录章节文件", Toast.LENGTH_LONG);
                return;
            } else {
                int stepChapVIPFlag = chapInfo.getIsVIP();
                //查看该章节该需支付
                checkChapterPay(chapId, pages, isPre, stepChapVIPFlag, false);
            }
        } else {
            this.chapterId = chapId;
            chapterName = chapterList.getByChapterId(chapterId).getChapName();

            // When prevChapter is the caller, this is a page count rather than a buffer offset,
            // until onTouch or onPause reads getBufBegin again.
            lastOffset = pages;
            pageRenderer.setChapterTitle(chapterName);
            pageRenderer.setChapterIndex(chapterId);

            ReaderUtils.logDebug("peterTest", "mChapId:" + chapterId);
            ReaderUtils.logDebug("peterTest", "mChapterName:" + chapterName);

            // A backward step draws the opened position into the current canvas and puts the curl
            // touch point at +screenWidth. A forward step draws into the back canvas and uses
            // -screenWidth.
            if (isPre) {
                pageRenderer.drawPage(mCurrentPage, true);
                mPageView.setTouchX(screenWidth);
            } else {
                pageRenderer.drawPage(mBackPage, false);
                mPageView.setTouchX(-screenWidth);
            }
            mPageView.postInvalidate();
            // Example: at chapter 5 of a 20-chapter list, a forward step passes {6} and 20 to
            // downloadStepChapter, and a backward step passes {4} and 20.
            if (chapterList != null && chapterList.getChapterinfos() != null) {
                int chapterCounts = chapterList.getChapterinfos().size();
                // 上一章
                int prevChapterIndex = chapId - 1;
                int[] mPrevChapIds = {prevChapterIndex};
                // 下一章节
                int nextChapterIndex = chapId + 1;
                int[] mNextChapIds = {nextChapterIndex};
                if (isPre) {
                    //向前翻时预下载上一章
                    downloadStepChapter(bookId, mPrevChapIds, chapterCounts);
                } else {
                    //向后翻时预下载下一章
                    downloadStepChapter(bookId, mNextChapIds, chapterCounts);
                }
            }
        }

    }

    /**
     * Reads the keys written by start(), so the intent must carry extras. The chapter list comes
     * from storage by bookId rather than from the intent, and bookInfo is read last.
     */
    private void readIntentExtras(Intent intent) {
        Bundle bundle = intent.getExtras();

        chapterId = bundle.getInt("chapterid");
        ReaderUtils.logDebug("peterTest", "mChapId:" + chapterId);

        chapterName = bundle.getString("chaptername");
        ReaderUtils.logDebug("peterTest", "mChapterName:" + chapterName);
        bookId = bundle.getString("bookId");
        ReaderUtils.logDebug("peterTest", "mBookId:" + bookId);
        lastOffset = bundle.getInt("lastOffset");
        ReaderUtils.logDebug("peterTest", "mLastOffset:" + lastOffset);
        //章节列表
        chapterList = PurchaseResultHandler.loadChapterList(bookId);
        if (chapterList != null) {
            ReaderUtils.logDebug("peterTest", "mBookChapListInfo is not null");
        }
        bookInfo = (QReaderBookInfo) bundle.getSerializable("bookinfo");
        ReaderUtils.logDebug("peterTest", "mBookInfo:" + bookInfo);
    }

    /**
     * Static helper for the bottom-menu listeners. Unlike prevChapter, it opens the previous
     * chapter at offset 0, its start. Example: chapterId 3 opens chapter 2 at 0, while chapterId 1
     * reopens chapter 1.
     */
    static void stepPreChapter(HReaderBookActivity activity, int index) {
        int preChapterIndex = activity.chapterId;
        if (preChapterIndex > 1) {
            preChapterIndex = activity.chapterId - 1;
        }
        ReaderUtils.logDebug("peterTest", "stepPreChapter filePathName:" + PurchaseResultHandler.chapterFilePath(activity.bookId, "" + preChapterIndex));
        activity.stepChapter(preChapterIndex, 0, true, true);
    }

    //从章节开头重新检查支付状态
    static void checkChapterPayFromStart(HReaderBookActivity activity, int chapId, int pages, boolean isPre,
                                         int stepChapVIPFlag, boolean isOpen) {
        // Only chapId and stepChapVIPFlag are used. The check always runs with offset 0, forward
        // direction and isOpen true.
        activity.checkChapterPay(chapId, 0, false, stepChapVIPFlag, true);
    }

    //控件向下滑出的动画
    static void startSlideOutAnimation(HReaderBookActivity activity, ImageView view) {
        // Moves the view from its place down by 2.5 times its own height over 300 ms. Because
        // fill-after is false, the view snaps back when the animation ends, and the listener gets
        // the end callback.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 2.5F);
        ReaderUtils.logDebug("kwhite", "animation11:" + animation);
        animation.setDuration(300L);
        animation.setAnimationListener(new NightModeAnimationListener(activity, view));
        animation.setFillAfter(false);
        view.startAnimation(animation);
    }

    //章节跳转下载
    final void downloadStepChapter(final String bookId, final int[] mChapIds, final int skipChapter
    ) {
        // Guards run in order: network, at most 10 queued entries in total, and no running normal
        // or advance chapter download for this book. Each refusal only logs. Otherwise the advance
        // key is added to the shared queue before the download starts, which blocks a second
        // pre-download for the same book. skipChapter is the chapter count from stepChapter.
        ReaderUtils.logDebug("peterTest", "downloadStepChapter-----");
        if (!ReaderUtils.isNetworkAvailable(QReaderApplication.appContext)) {
            ReaderUtils.logDebug("peterTest", "网络错误，请检查网络");
        } else if (DownloadQueue.queue.size() >= 10) {
            ReaderUtils.logDebug("peterTest", "图书下载过多请耐心等待");
        } else if (DownloadQueue.queue.contains(bookId + "_downloadChap")) {
            ReaderUtils.logDebug("peterTest", "图书当前章节正在下载，请耐心等待");
        } else if (DownloadQueue.queue.contains(bookId + "_downloadChap_advance")) {
            ReaderUtils.logDebug("peterTest", "图书当前预下载章节正在下载，请耐心等待");
        } else {
            DownloadQueue.queue.add(bookId + "_downloadChap_advance");
            ChapterDownloader.downloadChapsAdvance(chapterList, bookId, mChapIds, skipChapter);
        }
    }

    private void initReader() {
        checkNightMode();
        // Night-mode indices are applied before the renderer is built, so the first pages are
        // drawn with the right colours.
        pageRenderer = new BookPager(this, screenWidth, screenHeight);
        pageRenderer.initPaint();
        Bitmap mCurrentPageBitmap = ReaderDisplay.getCurPageBitmap(screenWidth, screenHeight);
        mCurrentPage = new Canvas(mCurrentPageBitmap);
        Bitmap mBackPageBitmap = ReaderDisplay.getNextPageBitmap(screenWidth, screenHeight);
        mBackPage = new Canvas(mBackPageBitmap);

        // The page view gets this activity as its touch listener, which is how gestures reach
        // onTouch.
        mPageView = new PageCurlView(this, screenWidth, screenHeight);
        mPageView.setOnTouchListener(this);

        pageRenderer.setChapterTitle(chapterName);
        pageRenderer.setChapterIndex(chapterId);
        pageRenderer.setChapListInfo(chapterList);

        String filePathName = PurchaseResultHandler.chapterFilePath(bookId, "" + chapterId);
        // Opens the starting chapter at the saved offset. The result is not checked here; both
        // canvases are drawn from whatever the renderer holds.
        pageRenderer.openBook(filePathName, lastOffset, true);

        pageRenderer.drawPage(mCurrentPage, true);
        pageRenderer.drawPage(mBackPage, false);

        LinearLayout mLinLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_text_lin"));
        // Clearing the container first lets onNewIntent run initReader again without stacking a
        // second page view.
        mLinLayout.removeAllViews();
        mLinLayout.addView(mPageView, screenWidth, screenHeight);

        ReaderUtils.updateLastOpenTime(bookId);
        // 如果该字体库找不到的话,让它为default字体
        if (!ReaderUtils.isExistingFile(ReaderDisplay.getFontStylePath(ReaderDisplay.getFontStyle()))) {
            // If the stored font file is missing, the style switches to the default for later
            // renders.
            ReaderDisplay.setFontStyle("font_default");
        }
    }

    private void checkNightMode() {
        boolean isNightMode = ReaderUtils.isNightMode();
        ReaderUtils.logDebug("peterTest", "is night:" + isNightMode);
        // Night mode maps background and text colour to index 1; day mode maps both to 0.
        if (isNightMode) {
            ReaderUtils.setBgIndex(1);
            ReaderUtils.setTextColorIndex(1);
        } else {
            ReaderUtils.setBgIndex(0);
            ReaderUtils.setTextColorIndex(0);
        }
    }

    //切换阅读背景,夜间模式下先退出夜间模式
    static void changeBackground(HReaderBookActivity activity, int bgIndex) {
        // Picking a background while in night mode also sets both colour indices to 0 and switches
        // night mode off. refreshPages then redraws both canvases.
        ReaderDisplay.setBackgroundMode(bgIndex);
        boolean nightMode = ReaderUtils.isNightMode();
        if (nightMode) {
            ReaderUtils.setBgIndex(0);
            ReaderUtils.setTextColorIndex(0);
            ReaderUtils.setNightMode(!nightMode);
        }
        activity.refreshPages();
    }

    /**
     * Returns true when the top or settings menu was open and has been closed, so a side tap
     * closes menus instead of turning a page. An open bottom menu alone does not count, though it
     * is closed together with the others.
     */
    private boolean hideMenusIfShowing() {
        if ((topMenu != null && topMenu.isShowing())
                || (settingsMenu != null && settingsMenu.isShowing())) {
            dismissTopMenu();
            dismissMenus();
            return true;
        }
        return false;
    }

    /**
     * Inflates a new popup every time and replaces the topMenu field. Any exception is printed and
     * swallowed, leaving no menu shown.
     */
    final void showTopMenu() {
        try {
            int layoutId = ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_top_menu");
            View mPopupView = LayoutInflater.from(this).inflate(layoutId, null);

            //加载布局
            LinearLayout titleBackBtn = (LinearLayout) mPopupView.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "title_left_back"));
            titleBackBtn.setOnClickListener(new BackClickListener(this));
            if (bookInfo != null) {
                topTitle = (TextView) mPopupView.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "top_title"));
                String bookName = bookInfo.mBookName;
                topTitle.setText(bookName);
            }

            topMenu = new PopupWindow(mPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            //获得应用的Windows区域
            Rect rect = new Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int contentViewHeight = rect.height();

            ReaderUtils.logDebug("peterTest", "conentViewHeight:" + contentViewHeight);
            LinearLayout textMainLin = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_text_lin"));
            // The y offset is the screen height minus the visible frame height. Example: 1920 -
            // 1920 = 0 in full screen; with a 75 px bar taken from the frame it is 75.
            topMenu.showAtLocation(textMainLin, Gravity.NO_GRAVITY, 0, screenHeight - contentViewHeight);
            topMenu.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void showBottomMenu() {
        int chapProgress = 0;
        // Closes the settings and bottom popups first, so only one bottom panel shows. This is
        // also how Back turns the settings panel back into the bottom menu.
        dismissMenus();
        View mBottomBar = LayoutInflater.from(this).inflate(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_bottom_menu"), null);
        LinearLayout tabDir = (LinearLayout) mBottomBar.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "tab_directory"));
        LinearLayout tabFontSize = (LinearLayout) mBottomBar.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "tab_fontsize"));
        ImageView iv_night = (ImageView) mBottomBar.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "iv_read_mode"));
        //是否为夜间模式,是则显示日间模式图标
        boolean nightMode = ReaderUtils.isNightMode();
        if (nightMode) {
            iv_night.setImageResource(ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_daymode"));
        } else {
            iv_night.setImageResource(ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_btn_nightmode"));
        }
        LinearLayout tabSetting = (LinearLayout) mBottomBar.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "tab_setting"));

        tabSetting.setOnClickListener(new SettingsClickListener(this));
        iv_night.setOnClickListener(new NightModeClickListener(this, iv_night));
        tabDir.setOnClickListener(new ChapterListClickListener(this));
        tabFontSize.setOnClickListener(new ReadingPanelClickListener(this));

        int tvTitleId = ReaderUtils.getResourceId(getApplicationContext(), "id", "tv_title");
        int tvPreId = ReaderUtils.getResourceId(getApplicationContext(), "id", "tv_pre");
        int tvNextId = ReaderUtils.getResourceId(getApplicationContext(), "id", "tv_next");
        int tvProgressId = ReaderUtils.getResourceId(getApplicationContext(), "id", "tv_progress");
        int sbProgressId = ReaderUtils.getResourceId(getApplicationContext(), "id", "sb_progress");
        TextView tvTitle = (TextView) mBottomBar.findViewById(tvTitleId);
        TextView tvPre = (TextView) mBottomBar.findViewById(tvPreId);
        TextView tvNext = (TextView) mBottomBar.findViewById(tvNextId);

        SeekBar sbProgress = (SeekBar) mBottomBar.findViewById(sbProgressId);
        if (chapterList != null) {
            List<QReaderChapInfo> chapinfos = chapterList.getChapterinfos();
            if (chapinfos != null && !chapinfos.isEmpty()) {
                // Scaled to parts per ten thousand. Example: chapter 30 of 120 gives 30 * 10000 /
                // 120 = 2500. With no list or an empty list it stays 0.
                chapProgress = chapterId * 10000 / chapinfos.size();
            }
        }
        ReaderUtils.logDebug("kwhite", "chapProgress:" + chapProgress);
        sbProgress.setProgress(chapProgress);
        tvTitle.setText(chapterName);
        RelativeLayout mSeekProgress = (RelativeLayout) mBottomBar.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "rl_progress"));
        // The progress overlay starts hidden and is handed, with its text views, to the seek-bar
        // listener.
        mSeekProgress.setVisibility(View.GONE);
        TextView mProgress = (TextView) mBottomBar.findViewById(tvProgressId);
        tvPre.setOnClickListener(new PrevChapterClickListener(this));
        tvNext.setOnClickListener(new NextChapterClickListener(this));
        sbProgress.setOnSeekBarChangeListener(new ChapterSeekBarListener(this, mSeekProgress, mProgress, tvTitle));
        try {
            bottomMenu = new PopupWindow(mBottomBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout textMainLin = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_text_lin"));
            // Measuring with UNSPECIFIED gives the bar's natural height before it is shown, so it
            // can sit on the bottom edge. Example: a 1920 px screen and a 300 px bar place it at y
            // = 1620.
            mBottomBar.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            int measureHeight = mBottomBar.getMeasuredHeight();
            ReaderUtils.logDebug("peterTest", "measureHeight:" + measureHeight);
            bottomMenu.showAtLocation(textMainLin, Gravity.NO_GRAVITY, 0, screenHeight - measureHeight);
            bottomMenu.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only the top popup; callers pair it with dismissMenus to close everything.
     */
    final void dismissTopMenu() {
        try {
            if (topMenu != null && topMenu.isShowing()) {
                topMenu.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the settings and bottom popups but not the top one.
     */
    final void dismissMenus() {
        try {
            if (settingsMenu != null && settingsMenu.isShowing()) {
                settingsMenu.dismiss();
            }
            if (bottomMenu != null && bottomMenu.isShowing()) {
                bottomMenu.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //阅读设置菜单:背景选择与字号调整
    static void showSettingMenu(HReaderBookActivity activity) {
        // Static and called from listener classes. It assigns activity.settingsMenu, which
        // onKeyDown and onSingleTapUp use to tell that the panel is open.
        int layoutId = ReaderUtils.getResourceId(activity.getApplicationContext(), "layout", "hreader_reader_setting_dialog");
        View mSettingView = LayoutInflater.from(activity).inflate(layoutId, null);
        int bgDefaultId = ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "iv_bg_default");
        int bg1Id = ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "iv_bg_1");
        int bg2Id = ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "iv_bg_2");
        int bg3Id = ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "iv_bg_3");
        int bg4Id = ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "iv_bg_4");
        HReaderCircleImageView bgImage0 = (HReaderCircleImageView) mSettingView.findViewById(bgDefaultId);
        HReaderCircleImageView bgImage1 = (HReaderCircleImageView) mSettingView.findViewById(bg1Id);
        HReaderCircleImageView bgImage2 = (HReaderCircleImageView) mSettingView.findViewById(bg2Id);
        HReaderCircleImageView bgImage3 = (HReaderCircleImageView) mSettingView.findViewById(bg3Id);
        HReaderCircleImageView bgImage4 = (HReaderCircleImageView) mSettingView.findViewById(bg4Id);
        // Highlights the swatch of the stored background mode before any click.
        activity.updateBgBorders(bgImage0, bgImage1, bgImage2, bgImage3, bgImage4, ReaderDisplay.getBackgroundMode());
        // Every swatch listener receives all five views, so a click can move the border highlight
        // with updateBgBorders.
        bgImage0.setOnClickListener(new ThemeSwatchListener0(activity, bgImage0, bgImage1, bgImage2, bgImage3, bgImage4));
        bgImage1.setOnClickListener(new ThemeSwatchListener1(activity, bgImage0, bgImage1, bgImage2, bgImage3, bgImage4));
        bgImage2.setOnClickListener(new ThemeSwatchListener2(activity, bgImage0, bgImage1, bgImage2, bgImage3, bgImage4));
        bgImage3.setOnClickListener(new ThemeSwatchListener3(activity, bgImage0, bgImage1, bgImage2, bgImage3, bgImage4));
        bgImage4.setOnClickListener(new ThemeSwatchListener4(activity, bgImage0, bgImage1, bgImage2, bgImage3, bgImage4));
        Button btnFontDecrease = (Button) mSettingView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "btnFontJIAN"));
        TextView tvFontSize = (TextView) mSettingView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "hreader_tv_font_size"));
        // Shows the current font size. The plus and minus listeners get this view so they can
        // update the number they change.
        tvFontSize.setText("" + ReaderUtils.getFontSize());
        btnFontDecrease.setOnClickListener(new FontSizeDecreaseListener(activity, tvFontSize));
        ((Button) mSettingView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "btnFontAdd")))
                .setOnClickListener(new FontSizeIncreaseListener(activity, tvFontSize));
        try {
            activity.settingsMenu = new PopupWindow(mSettingView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout textMainLin = (LinearLayout) activity.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "hreader_text_lin"));
            mSettingView.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            int measureHeight = mSettingView.getMeasuredHeight();
            ReaderUtils.logDebug("peterTest", "measureHeight:" + measureHeight);
            // Placed on the bottom edge with the same measured-height rule as the bottom menu.
            activity.settingsMenu.showAtLocation(textMainLin, Gravity.NO_GRAVITY, 0, activity.screenHeight - measureHeight);
            activity.settingsMenu.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the page being left into the back canvas, then steps back one page. An IOException is
     * printed and the check below runs on whatever state the renderer has.
     */
    private boolean prevPage() {
        try {
            pageRenderer.drawPage(mBackPage,false);
            pageRenderer.pageUp();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pageRenderer.isFirstPage()) {
            //判断是否为首页
            // Chapter 1 has no previous chapter, so the first page of the book is a hard stop.
            if (chapterId == 1) {
                PurchaseResultHandler.showFirstPageToast(this);
                return false;
            } else {
                // Crossing into the previous chapter is left to prevChapter, which draws and
                // positions the curl through stepChapter, so no flip starts here. The method still
                // returns true.
                prevChapter();
            }
        } else {
            // The new page goes into the current canvas, and a backward flip animates it over the
            // back canvas.
            pageRenderer.drawPage(mCurrentPage, true);
            mPageView.startScrollFlip(false);
            mPageView.postInvalidate();
        }
        return true;
    }

    private boolean nextPage() {
        try {
            // The current page is drawn before pageDown, so the curl shows the page being left
            // over the next one.
            pageRenderer.drawPage(mCurrentPage, true);
            pageRenderer.pageDown();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: on the last page of chapter 12 of 12 the end dialog shows and false is
        // returned; of chapter 11 the next chapter opens.
        if (pageRenderer.isLastPage()) {
            //判断是否为最后一页
            int chaptercounts = chapterList == null ? chapterId : chapterList.getChapterinfos().size();
            // Chapter ids are assumed to run from 1 to the list size. The last id is the end of
            // the book; without a chapter list the chapter shown is.
            if (chapterId == chaptercounts) {
                PurchaseResultHandler.showLastPageDialog(this);
                return false;
            } else {
                nextChapter();
            }
        } else {
            pageRenderer.drawPage(mBackPage, false);
            mPageView.startScrollFlip(true);
            mPageView.postInvalidate();
        }
        return true;
    }

    /**
     * Opens the next chapter at its start, going forward. It does not check the upper bound
     * itself; the page-turn callers compare with the chapter count first.
     */
    final void nextChapter() {
        int nextChapterIndex = chapterId + 1;
        stepChapter(nextChapterIndex, 0, false,true);
    }

    /**
     * Lands on the last page of the previous chapter. It opens that chapter once only to count its
     * pages, then stepChapter reopens it with the count and isOpen false. Example: from chapter 4,
     * if chapter 3 has 18 pages, stepChapter(3, 18, true, false) runs. At chapter 1 or below the
     * id stays the same.
     */
    private void prevChapter() {
        //获取上一章节的信息
        int preChapterIndex;
        if (chapterId <= 1) {
            preChapterIndex = chapterId;
        } else {
            preChapterIndex = chapterId - 1;
        }
        String filePathName = PurchaseResultHandler.chapterFilePath(bookId, "" + preChapterIndex);
        ReaderUtils.logDebug("peterTest", "stepPreChapter filePathName:" + filePathName);
        pageRenderer.initPaint();
        ReaderUtils.logDebug("kwhite", "turnLastPage---");

        //打开上一章并跳到它的最后一页
        boolean isSuccess = pageRenderer.openBook(filePathName, 0, true);
        // If the file cannot be opened the count stays 0, and stepChapter then sends the chapter
        // to the pay check.
        int preChapterCounts = 0;
        if (isSuccess) {
            preChapterCounts = pageRenderer.getPageCount();
        }
        stepChapter(preChapterIndex, preChapterCounts, true,false);
    }

    /**
     * Volume-up path: closes all menus first. Unlike prevPage, it always redraws the current
     * canvas and plays a non-drag flip, even after a chapter change.
     */
    private boolean prevPageByVolume() {
        ReaderUtils.logDebug("peterTest", "prePageVoice");
        dismissTopMenu();
        dismissMenus();
        pageRenderer.drawPage(mBackPage,false);
        try {
            pageRenderer.pageUp();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pageRenderer.isFirstPage()) {
            //判断是否为首页
            if (chapterId == 1) {
                DialogUtils.showToast(this, "当前为第一页", Toast.LENGTH_SHORT);
                // At the start of chapter 1 it only shows a toast, but returns true so the key is
                // still consumed.
                return true;
            } else {
                prevChapter();
            }
        }
        // abortScroll stops any running curl before flipByVoice starts the key-driven animation.
        pageRenderer.drawPage(mCurrentPage, true);
        mPageView.abortScroll();
        mPageView.flipByVoice(false);
        return true;
    }

    /**
     * Volume-down path, mirroring nextPageByVolume's partner. Any exception returns false, so
     * onKeyDown does not consume the key.
     */
    private boolean nextPageByVolume() {
        try {
            dismissTopMenu();
            dismissMenus();
            pageRenderer.drawPage(mCurrentPage, true);
            try {
                pageRenderer.pageDown();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The end-of-book test matches nextPage: the last chapter id, or the current chapter
            // when no list is loaded.
            if (pageRenderer.isLastPage()) {
                //判断是否为最后一页
                int chapToal = chapterList == null ? chapterId : chapterList.getChapterinfos().size();
                ReaderUtils.logDebug("peterTest", "chaptersize:" + chapToal);
                ReaderUtils.logDebug("peterTest", "chapid:" + chapterId);
                if (chapterId == chapToal) {
                    PurchaseResultHandler.showLastPageDialog(this);
                    return false;
                } else {
                    nextChapter();
                }
            }
            // Reached after a normal page turn and also after nextChapter has drawn the new
            // chapter; the back canvas is drawn again before the flip.
            pageRenderer.drawPage(mBackPage, false);
            mPageView.abortScroll();
            mPageView.flipByVoice(true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returning true on the down event makes onTouch return true, so the view keeps getting the
     * move and up events that drive onScroll.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        ReaderUtils.logDebug("peterTest", "onDown---------------");
        return true;
    }

    /**
     * Flings do nothing. A drag is completed on ACTION_UP in onTouch through animateToEdge.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the top menu decides the toggle: if it shows, everything closes; otherwise both top
        // and bottom menus open.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (topMenu != null && topMenu.isShowing()) {
                //取消显示阅读设置
                dismissTopMenu();
                dismissMenus();
            } else {
                showTopMenu();
                showBottomMenu();
            }

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果设置菜单还显示,则先回到阅读设置的部分
            if (settingsMenu != null && settingsMenu.isShowing()) {
                // Back with the settings panel open swaps it for the bottom menu, because
                // showBottomMenu dismisses the settings popup.
                showBottomMenu();
                return true;
            }
            if (topMenu != null && topMenu.isShowing()) {
                dismissTopMenu();
                dismissMenus();
                return true;
            } else {
                // Without open menus, Back closes the reader through the overridden finish, so the
                // exit animation plays.
                this.finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Home键交由系统处理
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Both volume keys return the page-turn result directly, so super.onKeyDown is not
            // reached for them.
            return prevPageByVolume();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return nextPageByVolume();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the release of the volume keys as well keeps the system volume panel from
        // showing while they turn pages.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;//禁掉音量键弹出系统调节音量大小的窗口
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    //启动页面的过程
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and full-screen flag are set before setContentView, as Android
        // requires for requestWindowFeature.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_book_reader"));
        // The activity is both the detector's context and its listener, so detected gestures come
        // back to onScroll and onSingleTapUp.
        gestureDetector = new GestureDetector(this, this);
        screenWakeLock = new ScreenWakeLock(this);

        screenWidth = ReaderUtils.getScreenWidth(QReaderApplication.appContext);
        screenHeight = ReaderUtils.getScreenHeight(QReaderApplication.appContext);
        // Must come before initReader, which opens the file named by the bookId, chapterId and
        // lastOffset set here.
        readIntentExtras(getIntent());
        initReader();

        //未显示过阅读帮助时弹出帮助提示
        if (!ReaderPreferences.isFirstShowReadHelp()) {
            View dialogView = View.inflate(this, ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_reader_help_dialog"), null);
            // The help dialog is shown only when the help preference reads false; the image click
            // listener receives the dialog so it can close it.
            Dialog readerHelpDialog = DialogUtils.createCustomDialog(this, dialogView, false, null);
            ImageView mHelpImg = (ImageView) dialogView.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "iv_help_img"));
            mHelpImg.setImageResource(ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_guide_help"));
            if (readerHelpDialog != null && !readerHelpDialog.isShowing()) {
                readerHelpDialog.show();
            }
            //弹出后设置宽高为全屏
            try {
                // Stretches the shown dialog's window to the display size; any failure here is
                // printed and the dialog keeps its default size.
                Display d = getWindowManager().getDefaultDisplay();
                LayoutParams p = readerHelpDialog.getWindow().getAttributes();
                p.width = d.getWidth();
                p.height = d.getHeight();
                readerHelpDialog.getWindow().setAttributes(p);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mHelpImg.setOnClickListener(new DialogDismissListener(this,readerHelpDialog));

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new request. The same instance then
        // reads the new extras and rebuilds the renderer and page view.
        setIntent(intent);
        ReaderUtils.logDebug("peterTest", "onNewIntent---");
        readIntentExtras(intent);
        initReader();
    }


    @Override
    protected void onPause() {
        // The logs show the old lastOffset; it is then replaced with the renderer's current buffer
        // start before saving.
        super.onPause();
        ReaderUtils.logDebug("peterTest", "onPause mBookId:" + bookId);
        ReaderUtils.logDebug("peterTest", "onPause mChapId:" + chapterId);
        ReaderUtils.logDebug("peterTest", "onPause mChapterName:" + chapterName);
        ReaderUtils.logDebug("peterTest", "onPause mLastOffset:" + lastOffset);
        //保存阅读进度
        lastOffset = pageRenderer.getBufBegin();
        // Saves the book id, chapter file path, chapter name, chapter id and offset, so the next
        // start can reopen the same spot. Errors are printed and swallowed.
        try {
            ChapterDownloader.saveLastRead(bookId, PurchaseResultHandler.chapterFilePath(bookId, "" + chapterId), chapterName, chapterId, lastOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Called on each move of a drag. moveX is measured from the down point, not from the last
     * move. Example: down at x=800 and now at 850 gives moveX 50, the backward branch; now at 700
     * gives -100, the forward branch.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Any running curl animation is stopped so the drag takes over, and the view is marked as
        // scrolling for the ACTION_UP check in onTouch.
        mPageView.abortScroll();
        mPageView.setScroll(true);
        float moveX = e2.getX() - e1.getX();
        ReaderUtils.logDebug("peterTest", "onScroll----e2.getX():" + e2.getX());
        ReaderUtils.logDebug("peterTest", "onScroll----e1.getX():" + e1.getX());
        if (moveX > 0 && !scrolling_next) {
            try {
                //每次手势只翻一页
                if (!isSimulate) {
                    // The first move of a backward drag locks the direction, then turns the
                    // renderer back exactly one page.
                    scrolling_prev = true;
                    pageRenderer.drawPage(mBackPage,false);
                    //先隐藏菜单
                    if (topMenu != null && topMenu.isShowing()) {
                        //取消显示阅读设置
                        dismissTopMenu();
                        dismissMenus();
                    }
                    isSimulate = true;
                    pageRenderer.pageUp();
                    //判断是否为首页
                    if (pageRenderer.isFirstPage()) {
                        // At the start of the book the curl is frozen for the rest of the gesture.
                        // The return comes before updateTouch is reached.
                        if (chapterId == 1) {
                            PurchaseResultHandler.showFirstPageToast(this);
                            mHideFilp = true;
                            return true;
                        } else {
                            // prevChapter opens the previous chapter at its last page and draws it
                            // through stepChapter.
                            prevChapter();
                        }
                    } else {
                        pageRenderer.drawPage(mCurrentPage, true);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            ReaderUtils.logDebug("peterTest", "mHideFilp--11:" + mHideFilp);
            // Every move of the gesture, not only the first, drags the curl to the finger unless
            // an end of the book was hit.
            if (!mHideFilp) {
                mPageView.updateTouch(e1, e2);
            }
        } else if (moveX < 0 && !scrolling_prev) {
            try {
                if (!isSimulate) {
                    //判断是否为最后一页
                    if (pageRenderer.isLastPage()) {
                        // At the last page of a chapter, the page being left is drawn first.
                        // nextChapter then draws the new chapter into the back canvas through
                        // stepChapter.
                        pageRenderer.drawPage(mCurrentPage, true);
                        scrolling_next = true;
                        //先隐藏菜单
                        if (topMenu != null && topMenu.isShowing()) {
                            //取消显示阅读设置
                            dismissTopMenu();
                            dismissMenus();
                        }
                        isSimulate = true;
                        // Same end-of-book rule as nextPage. At the end the curl is frozen and
                        // false is returned for this move.
                        int chaptercounts = chapterList == null ? chapterId : chapterList.getChapterinfos().size();
                        if (chapterId == chaptercounts) {
                            PurchaseResultHandler.showLastPageDialog(this);
                            mHideFilp = true;
                            return false;
                        } else {
                            nextChapter();
                        }
                    } else {
                        pageRenderer.drawPage(mCurrentPage, true);
                        scrolling_next = true;
                        //先隐藏菜单
                        if (topMenu != null && topMenu.isShowing()) {
                            //取消显示阅读设置
                            dismissTopMenu();
                            dismissMenus();
                        }
                        isSimulate = true;
                        // A normal forward move steps one page and draws it into the back canvas
                        // under the curl.
                        pageRenderer.pageDown();
                        pageRenderer.drawPage(mBackPage, false);
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            ReaderUtils.logDebug("peterTest", "mHideFilp--22:" + mHideFilp);
            if (!mHideFilp) {
                mPageView.updateTouch(e1, e2);
            }
        }

        return true;
    }


    @Override
    public void onShowPress(MotionEvent e) {
        ReaderUtils.logDebug("peterTest", "onShowPress----------------");

    }

    /**
     * Tap zones use the raw x and integer thirds. Example: width 1080 gives left below 360, centre
     * 360 to 720 inclusive, right above 720.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        ReaderUtils.logDebug("peterTest", "onSingleTapUp-----");
        // Marks the page view as not scrolling, the flag onTouch checks on ACTION_UP before
        // animating to an edge.
        mPageView.setScroll(false);
        if (event.getRawX() >= (screenWidth / 3) && event.getRawX() <= (screenWidth * 2 / 3)) {
            // 如果页面工具栏可见，则隐藏它们，否则显示它们
            if (topMenu != null && topMenu.isShowing()) {
                //取消显示阅读设置
                dismissTopMenu();
                dismissMenus();
            } else if (settingsMenu != null && settingsMenu.isShowing()) {
                //如果显示设置菜单则取消显示
                settingsMenu.dismiss();
            } else {
                showTopMenu();
                showBottomMenu();
            }
        } else if (event.getRawX() > (screenWidth * 2 / 3)) {
            // A side tap first closes any open top or settings menu; only a tap with no such menu
            // turns the page.
            if (!hideMenusIfShowing()) {
                nextPage();
            }
        } else if (event.getRawX() < (screenWidth / 3)) {
            if (!hideMenusIfShowing()) {
                prevPage();
            }
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ReaderUtils.logDebug("kwhite", "onStart");
        if (screenWakeLock != null) {
            screenWakeLock.setScreenOn(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (screenWakeLock != null) {
            screenWakeLock.setScreenOn(false);
        }
    }

    /**
     * Every event refreshes lastOffset from the renderer. Flags are reset before the detector
     * runs, so a new gesture's onScroll starts with no direction lock and no frozen curl.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 记录当前阅读位置
        lastOffset = pageRenderer.getBufBegin();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            isSimulate = false;
            mHideFilp = false;
            scrolling_prev = false;
            scrolling_next = false;
            // A drag that the finger let go of mid-way is finished by animating the curl to an
            // edge.
            if (mPageView.getIsScroll()) {
                mPageView.animateToEdge();
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            scrolling_prev = false;
            scrolling_next = false;
            mHideFilp = false;
        }

        // The detector's result is returned. It is true on down because onDown returns true, which
        // keeps the gesture's events coming to this listener.
        return gestureDetector.onTouchEvent(event);
    }


    /**
     * Redraws both canvases from the renderer's current position, for use after display settings
     * change.
     */
    public final void refreshPages() {
        pageRenderer.drawPage(mCurrentPage, true);
        pageRenderer.drawPage(mBackPage, false);
        mPageView.postInvalidate();
    }


    final void checkChapterPay(final int chapId, final int pages,
                               final boolean isPre, final int stepChapVIPFlag, final boolean isOpen) {
        // Uses the book id from bookInfo when it is present, otherwise the intent's bookId.
        String bookId0 = bookId;
        if (bookInfo != null) {
            bookId0 = bookInfo.mBookId;
        }
        ReaderUtils.logDebug("peterTest", "checkBookPayInfo bookId:" + bookId0);
        ReaderUtils.logDebug("peterTest", "checkBookPayInfo chapID:" + chapId);

        String chapBookId = bookId0;
        // This check uses the bare book id as the queue key, unlike the suffixed keys
        // downloadStepChapter adds. A duration of 0 is Toast.LENGTH_SHORT.
        if (DownloadQueue.queue.contains("" + chapBookId)) {
            DialogUtils.showToast(this, "下载中，请等待...", 0);

        } else {
            // This branch reads the chapter list size, so it needs a loaded chapter list.
            int size = chapterList.getChapterinfos().size();
            ReaderUtils.logDebug("peterTest", "checkChapterPayInfo size:" + size);
            ReaderUtils.logDebug("peterTest", "checkChapterPayInfo chapIdLast:" + size);
            //检测网络
            if (!ReaderUtils.isNetworkAvailable(QReaderApplication.appContext)) {
                // Any progress dialog still showing is hidden before the network error toast.
                hideProgressDialog();
                Toast.makeText(this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                ReaderUtils.logDebug("peterTest", "糟糕，网络有点不对劲，请检查网络是否连接");
            } else {
                showProgressDialog("加载中，请稍后...");
                // The handler receives the requested chapter, offset, direction and isOpen flag
                // along with the book data, so the pay result can act on the same request.
                ChapterDownloader.downloadChapPayStatus(this, bookId0, chapId, stepChapVIPFlag, new PurchaseResultHandler(this, bookInfo, chapterList, chapId, pages, isPre, isOpen));
            }
        }
    }


    protected final void updateBgBorders(HReaderCircleImageView bgImage0, HReaderCircleImageView bgImage1, HReaderCircleImageView bgImage2,
                                         HReaderCircleImageView bgImage3, HReaderCircleImageView bgImage4, int mBgIndex) {
        // Exactly one swatch gets a 2 dp border and the other four get 0. Example: mode 2 borders
        // the third image. A mode outside 0 to 4 leaves all borders as they were.
        switch (mBgIndex) {
            case 0:
                bgImage0.setBorderWidth(ReaderUtils.dpToPx(this, 2.0F));
                bgImage1.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage2.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage3.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage4.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                break;
            case 1:
                bgImage0.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage1.setBorderWidth(ReaderUtils.dpToPx(this, 2.0F));
                bgImage2.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage3.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage4.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                break;
            case 2:
                bgImage0.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage1.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage2.setBorderWidth(ReaderUtils.dpToPx(this, 2.0F));
                bgImage3.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage4.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                break;
            case 3:
                bgImage0.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage1.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage2.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage3.setBorderWidth(ReaderUtils.dpToPx(this, 2.0F));
                bgImage4.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                break;
            case 4:
                bgImage0.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage1.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage2.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage3.setBorderWidth(ReaderUtils.dpToPx(this, 0.0F));
                bgImage4.setBorderWidth(ReaderUtils.dpToPx(this, 2.0F));
                break;
        }
    }


}
