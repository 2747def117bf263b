/*
 * Shows one book chapter as full-screen pages and turns them on taps and horizontal drags. Pages
 * are drawn into two canvases: one for the current page and one for the next. The book arrives as
 * a serializable BookInfo in the intent. loadBookFromIntent reads it, then initReader builds the
 * flipper, canvases and page view; that order holds both at creation and on a new intent. The
 * reading position lives in mChapId, mChapter and lastOffset, and onPause writes it back through
 * the DAO. When a chapter file cannot be opened, the presenter is asked for it. The public methods
 * near the end then handle the download and paid-chapter results. In that flow a nonzero
 * mSpringChapId marks a chapter picked with the progress seek bar.
 */
package com.velroren.reader.ui.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.BookChapterBean;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.bean.ChapterOrderInfoBean;
import com.velroren.reader.bean.PopupPayTypeBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.prefs.ReaderFlags;
import com.velroren.reader.ui.home.activity.ChapterListActivity;
import com.velroren.reader.ui.reader.presenter.HReaderBookPresenter;
import com.velroren.reader.ui.setting.activity.ReadMoneyActivity;
import com.velroren.reader.ui.setting.activity.ReadVipActivity;
import com.velroren.reader.ui.setting.activity.SettingActivity;
import com.velroren.reader.utils.AppUtils;
import com.velroren.reader.utils.DensityUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.NumberUtils;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.ScreenUtils;
import com.velroren.reader.utils.StringUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.file.FileSaver;
import com.velroren.reader.widget.HReaderCircleImageView;
import com.velroren.reader.widget.popuwindow.ChapterPayPopup;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;
import nucleus5.factory.PresenterFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * Reading activity backed by HReaderBookPresenter. It is its own touch listener and gesture
 * listener, so touches on the page view go through onTouch into the gesture detector and come back
 * as taps and scrolls.
 */
@RequiresPresenter(HReaderBookPresenter.class)
public class HReaderBookActivity extends BaseActivity<HReaderBookPresenter> implements
        OnGestureListener, OnTouchListener, BaseView {
    public Dialog dialog = null;

    /**
     * Holds the open chapter and the reading offset. drawPage is always called with true for the
     * current-page canvas and false for the next-page canvas.
     */
    private PageFlipper mFlipper;
    /**
     * The popups are created anew each time they are shown, replacing the previous instance;
     * dismissTopMenu and dismissPopups close them.
     */
    private PopupWindow mTopMenuPopup;
    private PopupWindow mFontPopup;
    private PopupWindow mBottomMenuPopup;
    private PopupWindow mExtraPopup;

    private TextView titleView;

    /**
     * Name of the chapter on screen; it is copied into mBookinfo in onPause and into the chapter
     * list bundle.
     */
    private String mChapter;
    private BookInfo mBookinfo;
    private String mBookId;
    /**
     * Chapter list for the book, read from ReaderPathUtils; findChapter and the seek bar index
     * into it.
     */
    private List<BookChapterBean> mDatas;
    private List<Map<String, Object>> mData;
    private ReaderHelper mHelper = null;

    /**
     * Id of the chapter on screen. Ids are treated as running from 1 to mDatas.size(): 1 counts as
     * the first chapter and the list size as the last.
     */
    private int mChapId;
    /**
     * Offset last read from the flipper; the font buttons reopen the chapter here so the same text
     * stays in view after re-pagination.
     */
    private int lastOffset = 0;
    private GestureDetector mGestureDetector;
    private HReaderBookPageView mPageView;
    private Canvas mCurPageCanvas;
    private Canvas mNextPageCanvas;
    private int screenWidth;
    private int screenHeight;
    /**
     * True once a drag has started a page turn; later scroll events of the same drag only move the
     * page, and ACTION_UP clears it.
     */
    private Boolean mFlipping = false;
    /**
     * Set when a drag hits the start or end of the book, so onScroll stops passing the motion to
     * the page view.
     */
    private boolean mHideFilp = false;
    private String mExtra;
    private BookInfoDao mDao;
    private RelativeLayout mHreaderTextLin;
    /**
     * Chapter id a neighbour load aims at; it is set before the load, while mChapId moves only on
     * success, so checkChapterPayment can compare the two.
     */
    private int nextChapIdtoLoad;
    /**
     * Set to true whenever a chapter request is issued and back to false after onBalanceUpdated
     * retries a neighbour load.
     */
    private boolean mDataChanged;
    private ChapterPayPopup mPopup;
    private boolean isSpringLoaded = false;
    /**
     * Order returned by onChapterOrderLoaded; the popup's pay button reads its price and order id,
     * so that reply must come first.
     */
    private ChapterOrderInfoBean.OrderInfoBean orderInfo;
    private UserInfo userInfo;
    /**
     * Auto-buy flag captured in checkChapterPayment; when true and the balance covers the price,
     * onChapterOrderLoaded pays without showing the price.
     */
    private boolean vipPrivilege;
    /**
     * Chapter the payment popup is about, chosen in showChapterPayPopup and reused by the popup's
     * order requests.
     */
    BookChapterBean nextChap;
    /**
     * Chapter picked on the seek bar whose file was missing; nonzero means a seek-bar jump is
     * pending, and resetPendingChapter sets it back to 0.
     */
    private int mSpringChapId;

    /**
     * Before returning the layout, sets read mode and skin mode to 1 in night mode and 0
     * otherwise, so both always agree with the stored night flag.
     */
    @Override
    public int getLayoutId() {
        if (ReaderPrefs.isNightMode()) {
            ReaderPrefs.setReadMode(1);
            ReaderPrefs.setSkinMode(1);
        } else {
            ReaderPrefs.setReadMode(0);
            ReaderPrefs.setSkinMode(0);
        }
        return R.layout.activity_hreader_book;
    }

    /**
     * Screen size must be known before initReader sizes the flipper, bitmaps and page view.
     * loadBookFromIntent must run before initReader, which reads mBookinfo, mChapId, mChapter and
     * mDatas.
     */
    @Override
    public void initView(Context context) {
        applySystemUiFlags();

        // 触摸监听器
        LogUtils.log("走这个1");
        // The activity is the listener, so onSingleTapUp and onScroll below receive the gestures
        // found in the events that onTouch forwards.
        mGestureDetector = new GestureDetector(this, this);
        // Width and height come from two different helpers and size every page bitmap and the page
        // view.
        screenWidth = ScreenUtils.getScreenWidth(App.instance);
        screenHeight = AppUtils.getScreenHeight(this);
        getWindow().getDecorView().buildDrawingCache();
        LogUtils.log("高度2=", AppUtils.getRealScreenHeight(this) + "");
        LogUtils.log("高度1=", AppUtils.getScreenHeight(this) + "");
        LogUtils.log("是否全面屏", AppUtils.isFullScreenDevice(getContext()) + "");
        showHelpDialog();
        loadBookFromIntent(getIntent());
        initReader();
    }

    /**
     * Reapplies the bar flags each time the activity comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applySystemUiFlags();
    }

    // 隐藏系统栏，4.4 及以上使用沉浸模式
    private void applySystemUiFlags() {
        // Between Honeycomb and KitKat a raw visibility value is set. From KitKat on, both bars
        // are hidden in sticky immersive mode, so an edge swipe shows them only for a moment.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Handles a new intent the same way as creation: the book is read again and the whole reader
     * is rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("走这个2");
        applySystemUiFlags();
        // setIntent keeps getIntent in step with the book now shown.
        setIntent(intent);
        loadBookFromIntent(intent);
        initReader();
    }

    private void loadBookFromIntent(Intent intent) {
        // Expects the extras to hold a BookInfo under read_book, as start puts it there; with no
        // extras this line throws.
        mBookinfo = (BookInfo) intent.getExtras().getSerializable("read_book");
        LogUtils.log("添加书籍4", mBookinfo.toString());
        mChapId = mBookinfo.getChapId();
        mBookId = String.valueOf(mBookinfo.getBookId());
        // The list must be loaded before the name lookup below, because findChapter scans it.
        mDatas = ReaderPathUtils.getChapterList(mBookId);
        // 上一次的阅读章节名为空时按章节id查找
        if (StringUtils.isEmpty(mBookinfo.getChapName())) {
            // findChapter returns null when no chapter has this id, so the stored id must be
            // present in the list.
            mChapter = findChapter(mChapId).getChapterName();
        } else {
            mChapter = mBookinfo.getChapName();
        }
        // Seeds lastOffset from the saved position, so the chapter list and font changes use it
        // before any touch records a newer one.
        lastOffset = mBookinfo.getLastOffSet();
        // The DAO is only used by onPause to save the position.
        mDao = new BookInfoDao(this);
    }

    /**
     * Packs the book under read_book, the key loadBookFromIntent reads. Chapter jumps also call
     * this, after first updating the chapter id, name and offset on mBookinfo.
     */
    public static void start(Activity activity, BookInfo bookInfo) {
        Intent intent = new Intent(activity, HReaderBookActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("read_book", bookInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Builds a fresh flipper, canvases and page view on every call. The chapter file is opened at
     * the saved offset and both canvases are drawn before the page view goes on screen.
     */
    private void initReader() {
        mFlipper = new PageFlipper(this, screenWidth, screenHeight);
        // Resets the new flipper before any chapter data or file is given to it.
        mFlipper.reset();

        // 初始化当前页和下页的画布
        Bitmap bitmapCur = ReaderBitmaps.getCurPageBitmap(screenWidth, screenHeight);
        // Each canvas wraps a bitmap from ReaderBitmaps, so drawPage calls paint straight into
        // those bitmaps.
        mCurPageCanvas = new Canvas(bitmapCur);
        Bitmap bitmapNext = ReaderBitmaps.getNextPageBitmap(screenWidth, screenHeight);
        mNextPageCanvas = new Canvas(bitmapNext);

        mPageView = new HReaderBookPageView(this, screenWidth, screenHeight);
        // Touches on the page view enter through onTouch.
        mPageView.setOnTouchListener(this);
        mFlipper.setChapterName(mChapter);
        mFlipper.setChapterId(mChapId);
        mFlipper.setChapterList(mDatas);
        // The path is built from the book id and chapter id stored in mBookinfo.
        String FileAdd = FileSaver.getChapterPath(String.valueOf(mBookinfo.getBookId()), mBookinfo.getChapId());
        LogUtils.log("文件地址", FileAdd);
        mFlipper.openChapter(FileAdd, mBookinfo.getLastOffSet(), true);
        // Both canvases are filled so the first drag has a page ready on each side.
        mFlipper.drawPage(mCurPageCanvas, true);
        mFlipper.drawPage(mNextPageCanvas, false);
        mHreaderTextLin = (RelativeLayout) findViewById(R.id.hreader_text_lin);
        // Clearing the container first keeps repeated calls from onNewIntent from stacking page
        // views.
        mHreaderTextLin.removeAllViews();
        mHreaderTextLin.addView(mPageView, screenWidth, screenHeight);
    }

    /**
     * Wraps the presenter factory so each presenter it creates is injected by the app component
     * before use.
     */
    @Override
    protected void initInjector() {
        super.initInjector();
        // The old factory is captured before it is replaced, so the wrapper delegates to it rather
        // than to itself.
        final PresenterFactory oldFactory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory() {

            public HReaderBookPresenter createPresenter() {
                HReaderBookPresenter presenter = (HReaderBookPresenter) oldFactory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    /**
     * Records the offset, clears the drag state on press and release, then always hands the event
     * to the gesture detector and returns its result.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        LogUtils.log("点击事件", event.getAction() + "");

        // An offset of 0 is never recorded here. This way, a touch that arrives while the flipper
        // is between states keeps the last real reading position; onPause saves the page shown.
        if (mFlipper.getCurrentOffset() != 0) {
            lastOffset = mFlipper.getCurrentOffset();
            LogUtils.log("阅读记录", "" + lastOffset);
        }

        // ACTION_UP is handled here, before the detector sees it, so the flags are already reset
        // when onSingleTapUp runs.
        switch (event.getAction()) {

            // Clearing mFlipping lets the next drag start a new page turn; handleTouchUp runs only
            // while the page view is in the scroll mode that onScroll turns on.
            case MotionEvent.ACTION_UP:
                mFlipping = false;
                mHideFilp = false;
                // 超出范围的释放
                if (mPageView.getIsScroll() == true) {
                    // Passes the finger's release to the page view so it can finish the drag
                    // already in progress.
                    mPageView.handleTouchUp();
                }
                mPrevFlip = false;
                mNextFlip = false;
                break;

            case MotionEvent.ACTION_DOWN:
                // 按下的时候清理mPrevFlip,mNextFlip标志
                mPrevFlip = false;
                mNextFlip = false;
                mHideFilp = false;
                break;

            default:
                break;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Returning true makes the detector, and so onTouch, claim the gesture, so later move and up
     * events reach this activity.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        LogUtils.log("touch", "onDown---------------");
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtils.log("touch", "onShowPress---------------");
    }

    /**
     * Splits the screen into thirds by raw X. For a width of 1080: 360 to 720 toggles the menus,
     * above 720 turns forward and below 360 turns back; exactly 360 or 720 counts as the middle.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.log("dalongTest", "onSingleTapUp-----");
        // Clears the scroll mode that onScroll sets, so a plain tap is not treated as a drag.
        mPageView.setScroll(false);
        // In the middle third an open top menu closes everything, an open font popup closes alone,
        // and otherwise the top and bottom menus open.
        if (e.getRawX() >= screenWidth / 3 && e.getRawX() <= screenWidth * 2 / 3) {
            if (mTopMenuPopup != null && mTopMenuPopup.isShowing()) {
                dismissTopMenu();
                dismissPopups();
            } else if (mFontPopup != null && mFontPopup.isShowing()) {
                mFontPopup.dismiss();
            } else {
                showTopMenu();
                showBottomMenu();
            }
        } else if (e.getRawX() > 2 * screenWidth / 3) {
            // On a side tap, open menus are closed and the tap stops there; the page only turns
            // when no menu was showing.
            if (dismissMenusIfShowing()) {
                return true;
            } else {
                turnNextPage();
            }
        } else if (e.getRawX() < screenWidth / 3) {
            // Left third mirrors the right: close menus first, otherwise step back one page.
            if (dismissMenusIfShowing()) {
                return true;
            } else {
                turnPrevPage();
            }
        }
        return true;
    }

    /**
     * Direction locks for the current drag. They start null and are first set on ACTION_DOWN,
     * which onScroll relies on when it unboxes them.
     */
    private Boolean mPrevFlip;
    private Boolean mNextFlip;

    /**
     * Direction comes from the total motion since the press, not from distanceX. For example, a
     * press at x 800 now at 600 gives -200 and turns forward, while 600 to 800 gives 200 and turns
     * back.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        LogUtils.log("滑动", "11111");
        // Stops any running page animation before a new drag takes over, and puts the page view in
        // scroll mode for the ACTION_UP handling.
        mPageView.abortScroll();
        mPageView.setScroll(true);

        float flingDistance = e2.getX() - e1.getX();
        LogUtils.log("dalongTest", "onScroll----e2.getX():" + e2.getX());
        LogUtils.log("dalongTest", "onScroll----e1.getX():" + e1.getX());

        // A backward drag is allowed only if this drag has not already started a forward turn.
        if (flingDistance > 0 && !mNextFlip) {//上一页
            try {
                if (!mFlipping) {
                    // 更新下一页
                    mPrevFlip = true;
                    // The page on screen is drawn into the next-page canvas before the flipper
                    // moves back, so the page being left can be dragged away.
                    mFlipper.drawPage(mNextPageCanvas, false);
                    if (mTopMenuPopup != null && mTopMenuPopup.isShowing()) {
                        dismissTopMenu();
                        dismissPopups();
                    }
                    mFlipping = true;
                    // Only the first scroll event of a drag moves the flipper; mFlipping blocks
                    // repeats until release.
                    mFlipper.prevPage();
                    // Checked after prevPage has moved the flipper.
                    if (mFlipper.isFirstPage()) {
                        // Chapter 1 has nothing before it, so a tip is shown, the drag is hidden,
                        // and the event is consumed.
                        if (mChapId == 1) {
                            ReaderPathUtils.showFirstChapterTip(this);
                            mHideFilp = true;
                            return true;
                        } else {
                            // loadPrevChapter opens the earlier chapter at its last page, so a
                            // backward drag continues where that chapter ends.
                            loadPrevChapter();
                        }
                    } else {
                        // Otherwise the page reached is drawn into the current-page canvas for the
                        // drag to reveal.
                        mFlipper.drawPage(mCurPageCanvas, true);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogUtils.log("dalongTest", "mHideFilp--11:" + mHideFilp);
            // The page view follows the finger only when no book boundary was hit during this
            // drag.
            if (!mHideFilp) {
                mPageView.handleTouchMove(e1, e2);
            }
        } else if (flingDistance < 0 && !mPrevFlip) {//下一页
            // A forward drag is allowed only if this drag has not already started a backward turn;
            // the last-page check comes before any move.
            try {
                if (!mFlipping) {
                    if (mFlipper.isLastPage()) {
                        mFlipper.drawPage(mCurPageCanvas, true);
                        mNextFlip = true;
                        if (mTopMenuPopup != null && mTopMenuPopup.isShowing()) {
                            dismissTopMenu();
                            dismissPopups();
                        }
                        mFlipping = true;
                        // The list size is taken as the last chapter id, for example 120 chapters
                        // means chapter 120 is the end.
                        int mMaxChapId = mDatas.size();
                        if (mChapId == mMaxChapId) {
                            ReaderPathUtils.showLastChapterTip(this);
                            // complete_state "1" picks the message that the book has been read to
                            // the end; any other value picks the message that it is still being
                            // serialized. Both dialogs leave with result code 2.
                            if (mBookinfo.getComplete_state().equals("1")) {
                                showSingleButtonDialog("温馨提示", "该书已阅读到最后一页,去看看其它图书吧！", "返回", new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismissLoading();
                                        Intent mIntent = new Intent();
                                        setResult(2, mIntent);
                                        finish();
                                    }
                                });
                            } else {
                                showSingleButtonDialog("温馨提示", "书籍正在连载中，小欢尽快督促作者更新", "返回", new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismissLoading();
                                        Intent mIntent = new Intent();
                                        setResult(2, mIntent);
                                        finish();
                                    }
                                });
                            }
                            // Hides the drag and returns false, so the page does not follow the
                            // finger at the end of the book.
                            mHideFilp = true;
                            return false;
                        }else {
                            // At the last page of any other chapter, the next chapter opens at its
                            // start.
                            loadNextChapter();
                        }
                    } else {
                        // Draws the current page, moves the flipper forward, then draws the page
                        // reached into the next-page canvas that the drag uncovers.
                        mFlipper.drawPage(mCurPageCanvas, true);
                        mNextFlip = true;
                        if (mTopMenuPopup != null && mTopMenuPopup.isShowing()) {
                            dismissTopMenu();
                            dismissPopups();
                        }
                        mFlipping = true;
                        mFlipper.nextPage();

                        mFlipper.drawPage(mNextPageCanvas, false);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogUtils.log("dalongTest", "mHideFilp--22:" + mHideFilp);
            if (!mHideFilp) {
                mPageView.handleTouchMove(e1, e2);
            }
        }
        return true;
    }

    /**
     * Flings are consumed without action; page turns come from the scroll and release handling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Returns true, after closing every popup, when the top, extra or font popup was showing. The
     * bottom menu alone does not count, though dismissPopups closes it whenever one of the others
     * does.
     */
    private boolean dismissMenusIfShowing() {
        if ((mTopMenuPopup != null && mTopMenuPopup.isShowing()) ||
                (mExtraPopup != null && mExtraPopup.isShowing()) ||
                (mFontPopup != null && mFontPopup.isShowing())) {
            dismissTopMenu();
            dismissPopups();
            return true;
        }
        return false;
    }

    /**
     * The guide is shown until its image is tapped, because only that tap sets the help flag.
     * Closing it any other way brings it back next time.
     */
    private void showHelpDialog() {
        if (ReaderFlags.isHelpShown()) {
            return;
        }
        // The dialog is shown, then its window is sized to the full display width and height
        // before the content view is set.
        View view = View.inflate(this, R.layout.hreader_reader_help_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        LayoutParams params = dialog.getWindow().getAttributes();
        params.height = display.getHeight();
        params.width = display.getWidth();
        LogUtils.log("宽高", params.height + "----" + params.width);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        ImageView iv_help_img = view.findViewById(R.id.iv_help_img);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        iv_help_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderFlags.setHelpShown(true);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showTopMenu() {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.hreader_top_menu, null);

            // The back control leaves with result code 2, the same code as every other exit in
            // this activity.
            LinearLayout back = view.findViewById(R.id.title_left_back);
            back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    setResult(2, mIntent);
                    finish();

                }
            });
            //设置书籍标题
            if (mBookinfo != null){
                // The title is filled only when a book is loaded.
                titleView = view.findViewById(R.id.top_title);
                String bookName = mBookinfo.getBookName();
                titleView.setText(bookName);
            }

            mTopMenuPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            Rect rectangle = new Rect();
            // The top offset is the screen height minus the visible frame height. For example,
            // 2340 minus 2250 places the popup 90 pixels down, and equal heights place it at the
            // top.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int conentViewHeight = rectangle.height();
            LogUtils.log("状态栏高度", "conentViewHeight:" + conentViewHeight);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.hreader_text_lin);
            mTopMenuPopup.showAtLocation(layout, Gravity.NO_GRAVITY, 0, screenHeight - conentViewHeight);
            mTopMenuPopup.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the other popups, then builds the bottom menu: chapter list, font settings, day or
     * night switch, settings, previous and next chapter, and a progress seek bar.
     */
    private void showBottomMenu() {
        dismissPopups();
        View view = LayoutInflater.from(this).inflate(R.layout.hreader_bottom_menu, null);

        // The chapter list gets the book id and name, the last chapter id as the chapter count,
        // and a BooksBean copy carrying the current chapter, name and lastOffset.
        LinearLayout menu1 = view.findViewById(R.id.tab_directory);
        menu1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissTopMenu();
                dismissPopups();
                Bundle bundle = new Bundle();
                bundle.putString("book_id", mBookId);
                bundle.putString("book_name", mBookinfo.getBookName());
                bundle.putInt("book_chapter_size", mBookinfo.getLastChapterId());
                BooksBean books = new BooksBean();
                books.setAuthor(mBookinfo.getAuthor());
                books.setBookName(mBookinfo.getBookName());
                books.setBookId(mBookinfo.getBookId());
                books.setPicUrl(mBookinfo.getPicUrl());
                books.setBookStatus(mBookinfo.getBookStatus());
                books.setBookType(mBookinfo.getBookType());
                books.setCategoryName(mBookinfo.getCategoryName());
                books.setLastChapterId(mBookinfo.getLastChapterId());
                books.setComplete_state(mBookinfo.getComplete_state());
                books.setChapId(mChapId);
                books.setChapName(mChapter);
                books.setLastOffSet(lastOffset);
                bundle.putSerializable("bookinfo", books);
                startActivityWithBundle(ChapterListActivity.class, bundle);
            }
        });

        // The font tab closes the menus before opening the font and background popup.
        LinearLayout menu2 = view.findViewById(R.id.tab_fontsize);
        menu2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissTopMenu();
                dismissPopups();
                showFontDialog();
            }
        });
        final ImageView iv_read_mode = view.findViewById(R.id.iv_read_mode);

        // The icon shows the mode a tap would switch to: the day icon while in night mode, the
        // night icon otherwise.
        if (ReaderPrefs.isNightMode()) {
            iv_read_mode.setImageResource(R.mipmap.hreader_daymode);
        } else {
            iv_read_mode.setImageResource(R.mipmap.hreader_btn_nightmode);
        }

        iv_read_mode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                //实现动画
                toggleDayNight(iv_read_mode);

            }
        });

        // Settings opens first, then the menus close.
        LinearLayout menu4 = view.findViewById(R.id.tab_setting);
        menu4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivityWithAnim(SettingActivity.class);
                dismissTopMenu();
                dismissPopups();
            }
        });

        final TextView titleView = view.findViewById(R.id.tv_title);
        TextView preView = view.findViewById(R.id.tv_pre);
        final TextView nextView = view.findViewById(R.id.tv_next);
        final SeekBar seekBar = view.findViewById(R.id.sb_progress);
        final TextView progressView = view.findViewById(R.id.tv_progress);
        final RelativeLayout progressLayout = view.findViewById(R.id.rl_progress);


        int chapProgress;
        // An empty or null list gives progress 0.
        if (mDatas == null || mDatas == null || mDatas.isEmpty()) {
            chapProgress = 0;
        } else {
            // Progress is on a scale of 10000, matching the divisions in SeekBarListener. For
            // example, chapter 25 of 200 gives 25 * 10000 / 200 = 1250.
            chapProgress = mChapId * 10000 / mDatas.size();
        }
        LogUtils.log("zliang", "chapProgress:" + chapProgress);
        seekBar.setProgress(chapProgress);

        titleView.setText(mChapter);
        // The overlay with the percentage label stays hidden until the user starts dragging the
        // seek bar.
        progressLayout.setVisibility(View.GONE);

        preView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The previous button opens the earlier chapter at offset 0, its first page,
                // unlike a backward drag, which opens it at its last page.
                loadPrevChapterAt(0);
            }

        });
        nextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadNextChapter();
            }
        });

        // The listener updates the labels while dragging and jumps to a chapter on release.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(progressLayout, progressView, titleView));
        try {
            mBottomMenuPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.hreader_text_lin);
            // Measuring with unspecified specs gives the menu's natural height, so it can sit
            // flush with the bottom. For example, screen 2340 and menu 300 gives y 2040.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measureHeight = view.getMeasuredHeight();
            LogUtils.log("状态栏高度2", "measureHeight:" + measureHeight);
            mBottomMenuPopup.showAtLocation(layout, Gravity.NO_GRAVITY, 0, screenHeight - measureHeight);


            mBottomMenuPopup.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps seek-bar progress from 0 to 10000 onto a chapter index, (size - 1) * progress / 10000,
     * truncated. With 200 chapters, 5000 gives 99.5 and so index 99, while 10000 gives the last
     * index, 199.
     */
    private class SeekBarListener implements OnSeekBarChangeListener {
        /**
         * 翻书界面 进度来源百分比
         **/
        private RelativeLayout layout;
        /**
         * Percentage label inside the overlay.
         */
        private TextView textView;
        /**
         * Chapter title in the bottom menu, rewritten to the chapter under the thumb.
         */
        private TextView chapterNameView;

        public SeekBarListener(RelativeLayout layout, TextView textView, TextView titleView) {
            this.layout = layout;
            this.textView = textView;
            this.chapterNameView = titleView;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {//监听滑动开始
            // Shows the overlay and the raw fraction as soon as the drag starts.
            float progress = (float) (seekBar.getProgress() / 10000.0);
            LogUtils.log("zliang", "progress:" + progress);
            layout.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(progress));
            LogUtils.log("F", mDatas.toString());
            if (mDatas != null && !mDatas.isEmpty()) {
                // Same index formula as onProgressChanged, so the title matches the thumb from the
                // first touch.
                int position = (int) ((mDatas.size() - 1) * progress);
                LogUtils.log("zliang", "position:" + mDatas.get(position).toString());
                BookChapterBean chapterNode = mDatas.get(position);
                chapterNameView.setText(chapterNode.getChapterName());
            }
        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//监听滑动过程
            // Formats the fraction through NumberUtils for the label.
            float fgrogress = (float) (progress / 10000.0);
            String progressStr = NumberUtils.format(fgrogress);
            textView.setText(progressStr);
            if (mDatas != null && !mDatas.isEmpty()) {
                int position = (int) ((mDatas.size() - 1) * (fgrogress));
                BookChapterBean chapterNode = mDatas.get(position);
                chapterNameView.setText(chapterNode.getChapterName());
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {//监听滑动停止
            LogUtils.log("zliang", "onStopTrackingTouch");
            float fgrogress = (float) (seekBar.getProgress() / 10000.0);
            LogUtils.log("zliang", "fgrogress:" + fgrogress);
            if (mDatas != null && !mDatas.isEmpty()) {
                // Release uses the final progress to choose the target chapter.
                int position = (int) ((mDatas.size() - 1) * (fgrogress));
                LogUtils.log("zliang", "position:" + position);
                BookChapterBean chapterNode = mDatas.get(position);
                // Stops here if the list holds a null entry at that index.
                if (chapterNode == null) {
                    return;
                }
                int chapId = chapterNode.getChapterId();
                chapterNameView.setText(chapterNode.getChapterName());
                // 章节文件路径
                String FileName = ReaderPathUtils.getChapterFilePath(mBookId, "" + chapId);
                // If the chapter file is already on disk, the jump is immediate: mBookinfo moves
                // to that chapter at offset 0 and start opens it.
                File f = new File(FileName);
                if (f.exists()) {
                    mBookinfo.setChapId(chapId);
                    mBookinfo.setChapName(chapterNode.getChapterName());
                    mBookinfo.setLastOffSet(0);
                    start(HReaderBookActivity.this, mBookinfo);
                } else {
                    LogUtils.log("滑动id", "" + chapId);
                    // Otherwise the id is remembered in mSpringChapId, which steers the payment
                    // flow, and the chapter is requested with the three-argument getChapter.
                    mSpringChapId = chapId;
                    getPresenter().getChapter(String.valueOf(mBookinfo.getBookId()),String.valueOf(chapId),1);
                }
            }
        }

    }

    /**
     * Tap version of a backward turn. At the first page of chapter 1 it shows the tip and returns
     * false. At the first page of a later chapter it opens the earlier chapter at offset 0.
     * Otherwise it draws and animates one page back.
     */
    private boolean turnPrevPage() {
        LogUtils.log("首页", "" + mBookId);
        try {
            // The page on screen goes into the next-page canvas before the flipper moves back, the
            // same order as in onScroll.
            mFlipper.drawPage(mNextPageCanvas, false);
            mFlipper.prevPage();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Checked after prevPage; an IOException is printed and the check still runs.
        if (mFlipper.isFirstPage()) {
            if (mChapId == 1) {
                ReaderPathUtils.showFirstChapterTip(this);
                return false;
            } else {
                // Unlike the drag path, a tap opens the earlier chapter at its start.
                loadPrevChapterAt(0);
            }
        } else {
            mFlipper.drawPage(mCurPageCanvas, true);
            // 准备翻页动画
            mPageView.startFlipAnimation(false);
            // The flip animation is started with false, the value for a backward turn, then the
            // view redraws.
            mPageView.refresh();
        }
        return true;
    }

    /**
     * Tap version of a forward turn. The current page is drawn and the flipper moves before the
     * last-page check. Past the final chapter's last page it shows the end dialog and returns
     * false.
     */
    private boolean turnNextPage() {
        try {
            mFlipper.drawPage(mCurPageCanvas, true);
            mFlipper.nextPage();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mFlipper.isLastPage()) {
            // The list size is taken as the last chapter id, as in onScroll.
            int mMaxChapId = mDatas.size();
            if (mChapId == mMaxChapId) {
                showSingleButtonDialog("温馨提示", "该书已阅读到最后一页,去看看其它图书吧！", "返回", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissLoading();
                        Intent mIntent = new Intent();
                        setResult(2, mIntent);
                        finish();
                    }
                });
                return false;
            } else {
                // At the last page of a chapter that is not the final one, the next chapter opens
                // at its start.
                loadNextChapter();
            }
        } else {
            // The page reached goes into the next-page canvas, and the flip animation runs with
            // true for a forward turn.
            mFlipper.drawPage(mNextPageCanvas, false);
            // 准备翻页动画
            mPageView.startFlipAnimation(true);
            mPageView.refresh();
        }
        return true;
    }

    /**
     * Slides the icon down two and a half of its own heights over 300 ms. When that ends, it flips
     * the night flag, updates read mode, skin mode and the icon, then redraws the page with the
     * new skin.
     */
    private void toggleDayNight(final ImageView iv_read_mode) {
        //实现动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.5f);//从原点到长度

        LogUtils.log("zliang", "animation11:" + animation);
        // 模式值 0 为白天，1 为夜间
        //duration 时间，间隔
        animation.setDuration(300);
        // All mode changes wait for the animation to end, so the switch happens when the slide
        // finishes.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon and modes follow the old value: leaving night mode sets both modes to 0
                // and shows the night icon, entering it sets 1 and shows the day icon.
                boolean ioNight = ReaderPrefs.isNightMode();
                ReaderPrefs.setNightMode(!ioNight);
                if (ioNight) {
                    iv_read_mode.setImageResource(R.mipmap.hreader_btn_nightmode);
                    ReaderPrefs.setReadMode(0);
                    ReaderPrefs.setSkinMode(0);
                } else {
                    iv_read_mode.setImageResource(R.mipmap.hreader_daymode);
                    ReaderPrefs.setReadMode(1);
                    ReaderPrefs.setSkinMode(1);
                }

                // 切换皮肤
                mFlipper.reset();
                // Redraws both canvases after the flipper reset, so the new skin shows at once.
                refreshPageView();
                iv_read_mode.clearAnimation();
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Without fill-after, the icon returns to its place after the slide.
        animation.setFillAfter(false);

        iv_read_mode.startAnimation(animation);
    }

    /**
     * Redraws both canvases from the flipper's current position, then asks the page view to
     * redraw; postInvalidate also works off the UI thread.
     */
    public void refreshPageView() {
        mFlipper.drawPage(mCurPageCanvas, true);
        mFlipper.drawPage(mNextPageCanvas, false);
        mPageView.postInvalidate();
    }

    /**
     * Any exception from dismiss is printed and ignored.
     */
    private void dismissTopMenu() {
        try {
            if (mTopMenuPopup != null && mTopMenuPopup.isShowing()) {
                mTopMenuPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the font, bottom and extra popups but not the top menu; callers that want every menu
     * closed call both methods.
     */
    private void dismissPopups() {
        try {
            if (mFontPopup != null && mFontPopup.isShowing()) {
                mFontPopup.dismiss();
            }
            if (mBottomMenuPopup != null && mBottomMenuPopup.isShowing()) {
                mBottomMenuPopup.dismiss();
            }
            if (mExtraPopup != null && mExtraPopup.isShowing()) {
                mExtraPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the next chapter at offset 0 with isPrev false. The target is recorded first, so
     * checkChapterPayment can tell whether the load moved mChapId.
     */
    private void loadNextChapter() {
        nextChapIdtoLoad = mChapId + 1;
        loadChapterAt(mChapId + 1, 0, false, true);

    }

    /**
     * Opens the earlier chapter at the offset of its last page. For example, from chapter 5 it
     * opens chapter 4 and sets nextChapIdtoLoad to 4. From chapter 1 it stays on chapter 1 and
     * leaves nextChapIdtoLoad as it was.
     */
    private void loadPrevChapter() {
        int chapId = mChapId;
        if (chapId > 1) {
            chapId = mChapId - 1;
            nextChapIdtoLoad = mChapId - 1;
        }
        String filePathName = FileSaver.getChapterPath(String.valueOf(mBookinfo.getBookId()), chapId);
        // getLastPageOffset works out where that chapter's final page starts, using the flipper
        // and the file path.
        int offset = ReaderPathUtils.getLastPageOffset(mFlipper, mBookId, filePathName, true);
        LogUtils.log("上一章多少页", "filePathName=" + filePathName + "---offset" + offset);
        // isPrev true draws the result into the current-page canvas; modelPrev false is passed
        // through to openChapter.
        loadChapterAt(chapId, offset, true, false);
    }

    /**
     * Same target choice as loadPrevChapter, but opens at the caller's offset; the callers shown
     * pass 0.
     */
    private void loadPrevChapterAt(int mOffset) {
        int chapId = mChapId;
        if (chapId > 1) {
            chapId = mChapId - 1;
            nextChapIdtoLoad = mChapId - 1;
        }
        loadChapterAt(chapId, mOffset, true, false);
    }

    /**
     * Builds the settings popup: five background swatches with the saved one highlighted, and
     * minus and plus font buttons that change the size and re-paginate the chapter.
     */
    private void showFontDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.hreader_reader_setting_dialog, null);
        final HReaderCircleImageView defaultBg = view.findViewById(R.id.iv_bg_default);
        final HReaderCircleImageView bg1 = view.findViewById(R.id.iv_bg_1);
        final HReaderCircleImageView bg2 = view.findViewById(R.id.iv_bg_2);
        final HReaderCircleImageView bg3 = view.findViewById(R.id.iv_bg_3);
        final HReaderCircleImageView bg4 = view.findViewById(R.id.iv_bg_4);
        // Highlights the background index saved in ReaderBitmaps.
        selectBackground(defaultBg, bg1, bg2, bg3, bg4, ReaderBitmaps.getBackgroundIndex());

        // Each swatch saves its index from 0 to 4 and moves the highlight; the order of the two
        // calls varies between swatches and has no effect.
        defaultBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundIndex(0);
                selectBackground(defaultBg, bg1, bg2, bg3, bg4, 0);
            }
        });

        bg1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBackground(defaultBg, bg1, bg2, bg3, bg4, 1);
                setBackgroundIndex(1);
            }
        });

        bg2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBackground(defaultBg, bg1, bg2, bg3, bg4, 2);
                setBackgroundIndex(2);
            }
        });

        bg3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBackground(defaultBg, bg1, bg2, bg3, bg4, 3);
                setBackgroundIndex(3);
            }
        });

        bg4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBackground(defaultBg, bg1, bg2, bg3, bg4, 4);
                setBackgroundIndex(4);
            }
        });

        // These views are looked up by resource name at run time through ResourceHelper rather
        // than through R.
        Button btnFontJIAN = view.findViewById(ResourceHelper.getResourceId(getApplicationContext(), "id", "btnFontJIAN"));
        final TextView textView = view.findViewById(ResourceHelper.getResourceId(getApplicationContext(), "id", "hreader_tv_font_size"));
        // A font size of 0 is shown as 0; the buttons treat 0 as unset.
        textView.setText(ReaderPrefs.getFontSize() + "");

        btnFontJIAN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int mTextFontSize = ReaderPrefs.getFontSize();
                // A stored 0 is first replaced by the default size and saved, so each step starts
                // from a real size.
                if (mTextFontSize == 0) {
                    mTextFontSize = DensityUtils.getDefaultFontSize();
                    ReaderPrefs.setFontSize(mTextFontSize);
                }

                // Steps down by 2 only while above the minimum. For example, 20 with a minimum of
                // 12 becomes 18, and 12 stays 12.
                if (mTextFontSize > DensityUtils.getMinFontSize()) {
                    mTextFontSize -= 2;
                    ReaderPrefs.setFontSize(mTextFontSize);
                    textView.setText(mTextFontSize + "");
                    // The chapter is reopened at lastOffset after the size change, so the
                    // re-paginated pages start at the same text.
                    String FileName = ReaderPathUtils.getChapterFilePath(mBookId, mChapId + "");
                    mFlipper.reset();
                    mFlipper.openChapter(FileName, lastOffset, true);
                    refreshPageView();
                }
            }
        });

        Button btnFontAdd = view.findViewById(ResourceHelper.getResourceId(getApplicationContext(), "id", "btnFontAdd"));
        btnFontAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int mTextFontSize = ReaderPrefs.getFontSize();
                if (mTextFontSize == 0) {
                    mTextFontSize = DensityUtils.getDefaultFontSize();
                    ReaderPrefs.setFontSize(mTextFontSize);
                }
                // Steps up by 2 only while below the maximum, with the same reopen-and-redraw
                // steps as the minus button.
                if (mTextFontSize < DensityUtils.getMaxFontSize()) {
                    mTextFontSize += 2;
                    ReaderPrefs.setFontSize(mTextFontSize);
                    textView.setText(mTextFontSize + "");
                    String FileName = ReaderPathUtils.getChapterFilePath(mBookId, mChapId + "");
                    mFlipper.reset();
                    mFlipper.openChapter(FileName, lastOffset, true);
                    refreshPageView();
                }
            }
        });
        try {
            mFontPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = (RelativeLayout) findViewById(ResourceHelper.getResourceId(getApplicationContext(), "id", "hreader_text_lin"));
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measureHeight = view.getMeasuredHeight();
            LogUtils.log("dalongTest", "measureHeight:" + measureHeight);
            // Placed flush with the bottom, measured the same way as the bottom menu.
            mFontPopup.showAtLocation(layout, Gravity.NO_GRAVITY, 0, screenHeight - measureHeight);
            mFontPopup.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the chosen swatch a 2 dp border and every other swatch none; an index outside 0 to 4
     * leaves the borders as they were.
     */
    protected void selectBackground(HReaderCircleImageView defaultBg,
                                    HReaderCircleImageView bg1, HReaderCircleImageView bg2,
                                    HReaderCircleImageView bg3, HReaderCircleImageView bg4, int bgIndex) {

        switch (bgIndex) {
            case 0:
                defaultBg.setBorderWidth(DensityUtils.dp2px(this, 2));
                bg1.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg2.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg3.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg4.setBorderWidth(DensityUtils.dp2px(this, 0));
                break;
            case 1:
                defaultBg.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg1.setBorderWidth(DensityUtils.dp2px(this, 2));
                bg2.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg3.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg4.setBorderWidth(DensityUtils.dp2px(this, 0));
                break;
            case 2:
                defaultBg.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg1.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg2.setBorderWidth(DensityUtils.dp2px(this, 2));
                bg3.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg4.setBorderWidth(DensityUtils.dp2px(this, 0));
                break;
            case 3:
                defaultBg.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg1.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg2.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg3.setBorderWidth(DensityUtils.dp2px(this, 2));
                bg4.setBorderWidth(DensityUtils.dp2px(this, 0));
                break;
            case 4:
                defaultBg.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg1.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg2.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg3.setBorderWidth(DensityUtils.dp2px(this, 0));
                bg4.setBorderWidth(DensityUtils.dp2px(this, 2));
                break;
        }
    }


    private void setBackgroundIndex(int bgIndex) {
        // The index is stored before the redraw below, so the redraw uses the new background.
        ReaderBitmaps.setBackgroundIndex(bgIndex);
        // 壁纸改变时，默认退出夜间模式
        boolean ioNight = ReaderPrefs.isNightMode();
        // Only in night mode are both modes set to 0 and the flag cleared; in day mode only the
        // background changes.
        if (ioNight) {
            ReaderPrefs.setReadMode(0);
            ReaderPrefs.setSkinMode(0);
            ReaderPrefs.setNightMode(!ioNight);
        }
        refreshPageView();
    }


    /**
     * Handles a chapter that has become available. The current chapter's node is flagged with
     * setChapter(true). Then the reader jumps to the earlier chapter at its last page when isPrev
     * is true, or to the next chapter at offset 0, and fetches the chapter beyond that one if it
     * is not on disk.
     */
    public void loadChapter(boolean isPrev, boolean modelPrev) {
        findChapter(mChapId).setChapter(true);
        LogUtils.log("现在章节id", "" + mChapId);
        dismissLoading();
        if (isPrev) {
            // mChapId is still the chapter being left, so mChapId - 1 is the target and mChapId -
            // 2 the one to fetch ahead.
            String filePathName = FileSaver.getChapterPath(String.valueOf(mBookinfo.getBookId()), mChapId - 1);
            int offset = ReaderPathUtils.getLastPageOffset(mFlipper, mBookId, filePathName, true);
            LogUtils.log("上一章多少页", "filePathName=" + filePathName + "---offset" + offset);
            mBookinfo.setLastOffSet(offset);
            mBookinfo.setChapId(mChapId - 1);
            mBookinfo.setChapName(findChapter(mChapId - 1).getChapterName());
            HReaderBookActivity.start(this, mBookinfo);
            // Fetching ahead needs mChapId above 2, so the chapter fetched is at least 1. For
            // example, from chapter 3 chapter 1 is checked.
            if (mChapId > 2) {
                // 从后往前加载
                String FileName2 = FileSaver.getChapterPath(mBookId + "", mChapId - 2);
                // The chapter is only requested when its file is missing.
                File f2 = new File(FileName2);
                if (!f2.exists()) {
                    getPresenter().getChapter(mBookId, String.valueOf(mChapId - 2), isPrev, false, 0);
                }
            }
        } else {
            // Forward jumps start the new chapter at offset 0.
            mBookinfo.setLastOffSet(0);
            mBookinfo.setChapId(mChapId + 1);
            mBookinfo.setChapName(findChapter(mChapId + 1).getChapterName());
            HReaderBookActivity.start(this, mBookinfo);
            // 异步加载
            mDataChanged = true;
            // Stops when the chapter two ahead is past the list. For example, at chapter 7 of 8,
            // chapter 9 does not exist, so nothing more is fetched.
            if (mChapId + 2 > mDatas.size()){
                return;
            }
            String FileName2 = FileSaver.getChapterPath(mBookId + "", mChapId + 2);
            File f2 = new File(FileName2);
            if (!f2.exists()) {
                getPresenter().getChapter(mBookId, String.valueOf(mChapId + 2), isPrev, false, 0);
            }
        }
    }

    /**
     * Closes the loading view, then asks for the pay types when a seek-bar chapter is pending, or
     * when the last neighbour load did not open its target.
     */
    public void checkChapterPayment() {
        dismissLoading();
        LogUtils.log("章节id2222", "mNextChapterId=" + nextChapIdtoLoad + "----mChapId=" + mChapId);
        if (mSpringChapId != 0) {
            getPresenter().getPopuType();
        }
        // The condition amounts to nextChapIdtoLoad != mChapId. This holds after a failed
        // neighbour load, because loadChapterAt moves mChapId only when the file opens.
        if (nextChapIdtoLoad > mChapId || nextChapIdtoLoad < mChapId) {
            // User info and the auto-buy flag are captured here for onChapterOrderLoaded.
            userInfo = (UserInfo) App.getObject("user_info");
            vipPrivilege = ReaderFlags.isAutoBuy();
            getPresenter().getPopuType();

        }
    }

    /**
     * Closes the menus, picks the chapter to sell, builds the payment popup, requests the first
     * order, and wires the popup's buttons to order, top-up and pay actions.
     */
    public void showChapterPayPopup(PopupPayTypeBean payTypeBean, boolean isPrev) {
        dismissTopMenu();
        dismissPopups();
        // The boolean stored under isfirst gates the VIP and balance top-up buttons; when it is
        // false they only show a login toast.
        boolean aBoolean = PrefsUtils.getBoolean(getContext(), "isfirst");
        userInfo = (UserInfo) App.getObject("user_info");
        LogUtils.log("滑动信息", isPrev + "" + mChapId);
        // A pending seek-bar chapter takes priority; otherwise the neighbour in the direction of
        // isPrev is used. findChapter returning null would fail at the popup below.
        if (mSpringChapId != 0){
            nextChap = findChapter(mSpringChapId);
        }else {
            nextChap = isPrev ? findChapter(mChapId - 1) : findChapter(mChapId + 1);
        }
        // userInfo must be set under user_info in App, since its balance is read here.
        mPopup = new ChapterPayPopup(this, mHreaderTextLin, mBookinfo.getBookName(), nextChap.getChapterName(), userInfo.getBalance(), payTypeBean.getVip_content(),
                payTypeBean.getYuebi_content());
        // The first order request uses the chapter id of nextChap with select type 1. Later
        // requests from the popup use the same chapter with the type the user picked.
        getPresenter().getChapterOrder(String.valueOf(mBookinfo.getBookId()), String.valueOf(nextChap.getChapterId()), 1);
        // Each button action runs against the same nextChap and userInfo captured above.
        mPopup.setPopupListener(new ChapterPayPopup.popListener() {
            @Override
            public void selectChapter(int selectType) {
                getPresenter().getChapterOrder(String.valueOf(mBookinfo.getBookId()), String.valueOf(nextChap.getChapterId()), selectType);
            }

            @Override
            public void goVipPay() {
                if (aBoolean) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", userInfo);
                    startActivityWithBundle(ReadVipActivity.class, bundle);
                    mPopup.dismissPop();
                } else {
                    ToastUtils.showToast(getContext(), "请先登录");
                }
            }

            @Override
            public void goReaderPay() {
                if (aBoolean) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", userInfo);
                    startActivityWithBundle(ReadMoneyActivity.class, bundle);
                    mPopup.dismissPop();
                } else {
                    ToastUtils.showToast(getContext(), "请先登录");
                }
            }

            @Override
            public void tvPay() {
                // Compares the balance with the price of the order last loaded; on success the
                // loading view stays up while the pay request runs.
                if (userInfo.getBalance() < orderInfo.getPrice()) {
                    ToastUtils.showToast(getContext(), "余额不足，请充值");
                } else {
                    showLoadingWithMessage("支付中，请稍等");
                    getPresenter().getPayOrder(orderInfo.getOrderId());
                }
            }
        });
    }

    /**
     * Closes the loading view and asks the user to log in before buying the chapter.
     */
    public void showLoginRequired() {
        dismissLoading();
        ToastUtils.showToast(getContext(), "请先登录后购买此章节");
    }

    /**
     * Stores the order, then pays at once when auto-buy is on and the balance covers the price.
     * Otherwise it shows the price in the popup. For example, balance 50 and price 30 with
     * auto-buy pays, while balance 20 shows 30. mPopup must exist.
     */
    public void onChapterOrderLoaded(ChapterOrderInfoBean chapterOrderInfoBean) {
        orderInfo = chapterOrderInfoBean.getOrderInfo();
        // vipPrivilege and userInfo are the values captured earlier by checkChapterPayment and
        // showChapterPayPopup.
        if (vipPrivilege && userInfo.getBalance() >= chapterOrderInfoBean.getOrderInfo().getPrice()) {
            getPresenter().getPayOrder(orderInfo.getOrderId());
        } else {
            mPopup.setPay(chapterOrderInfoBean.getOrderInfo().getPrice());
        }
    }

    /**
     * After a payment, stores the new balance, closes the loading view and the popup, then loads
     * the paid chapter.
     */
    public void onBalanceUpdated(int balance,boolean isPrev) {
        userInfo.setBalance(balance);
        // Posts the updated user object on the default EventBus, so subscribers elsewhere see the
        // new balance.
        EventBus.getDefault().post(userInfo);
        dismissLoading();
        if (mPopup != null) {
            mPopup.dismissPop();
        }
        // A pending seek-bar chapter is requested by id; otherwise the neighbour load is retried
        // in the same direction.
        if (mSpringChapId != 0) {
            getPresenter().getChapter(mBookId, String.valueOf(mSpringChapId), 1);
        } else {
            if (isPrev) {
                loadPrevChapter();
            } else {
                loadNextChapter();
            }
            // Cleared after the retry, which may itself set it again through loadChapterAt.
            mDataChanged = false;
        }
    }

    /**
     * Opens the pending seek-bar chapter at offset 0 through start, then clears the marker.
     */
    public void resetPendingChapter() {
        dismissLoading();
        mBookinfo.setLastOffSet(0);
        mBookinfo.setChapId(mSpringChapId);
        mBookinfo.setChapName(findChapter(mSpringChapId).getChapterName());
        start(this, mBookinfo);
        // The lookup above needs mSpringChapId, so it is cleared only afterwards; from then on,
        // payment flows target neighbour chapters again.
        mSpringChapId = 0;
    }

    /**
     * Opens chapter chapId at offset. On failure it shows loading and requests the chapter. On
     * success it makes that chapter current, redraws, and fetches the next chapter in the
     * direction of travel if its file is missing.
     */
    private void loadChapterAt(int chapId, int offset, boolean isPrev, boolean modelPrev) {

        String FileName = ReaderPathUtils.getChapterFilePath(mBookId, "" + chapId);
        LogUtils.log("下一章文件是否存在", FileName);

        // The flipper is reset before every open, so no state from the previous chapter carries
        // over.
        mFlipper.reset();
        boolean chapterOpened = mFlipper.openChapter(FileName, offset, modelPrev);
        // A false result from openChapter sends the chapter to the presenter with the fourth
        // argument true; the fetch-ahead requests below pass false.
        if (!chapterOpened) {
            showLoading();
            getPresenter().getChapter(mBookId, String.valueOf(chapId), isPrev,true, 0);
            LogUtils.log("章节i 滴滴滴", "mChapId=" + mChapId + "-----chapId" + chapId);
            // mDataChanged stays unchanged only for a backward load from a chapter above 1; every
            // other failed load sets it.
            if (!(isPrev & (mChapId > 1))) {
                mDataChanged = true;
            }
        } else {
            // Position fields change only after a successful open; nextChapIdtoLoad is compared
            // with them later.
            mChapId = chapId;
            mChapter = findChapter(mChapId).getChapterName();
            lastOffset = offset;
            mFlipper.setChapterName(mChapter);
            mFlipper.setChapterId(mChapId);
            // A backward load draws into the current-page canvas and sets the touch point at the
            // right edge. A forward load draws into the next-page canvas and sets it one screen
            // width to the left.
            if (isPrev) {
                mFlipper.drawPage(mCurPageCanvas, true);
                mPageView.setTouchX(screenWidth);
            } else {
                mFlipper.drawPage(mNextPageCanvas, false);
                mPageView.setTouchX(-screenWidth);
            }

            mPageView.refresh();

            // != binds tighter than &, so this reads isPrev & (mChapId != 1). A backward load that
            // lands on chapter 1 takes the else branch and checks chapter 2.
            if (isPrev & mChapId != 1) {
                String FileName2 = FileSaver.getChapterPath(mBookId + "", chapId - 1);
                File f2 = new File(FileName2);
                if (!f2.exists()) {
                    mDataChanged = true;
                    getPresenter().getChapter(mBookId, String.valueOf(chapId - 1), isPrev, false, 0);
                }

            } else {
                // Forward loads fetch the following chapter ahead when its file is missing.
                String FileName2 = FileSaver.getChapterPath(mBookId + "", chapId + 1);
                File f2 = new File(FileName2);
                if (!f2.exists()) {
                    mDataChanged = true;
                    getPresenter().getChapter(mBookId, String.valueOf(chapId + 1), isPrev, false, 0);
                }
            }
        }


    }

    /**
     * Scans the whole list and keeps the last node whose id matches, so a duplicate id returns the
     * later entry. Returns null when none matches.
     */
    public BookChapterBean findChapter(int chapId) {
        BookChapterBean currentNode = null;
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            BookChapterBean node = mDatas.get(i);
            if (chapId == node.getChapterId()) {
                currentNode = node;
            }
        }
        return currentNode;
    }


    /**
     * Saves the chapter id, name and the flipper's current offset to the DAO each time the
     * activity pauses; unlike onTouch, an offset of 0 is saved as is.
     */
    @Override
    protected void onPause() {
        super.onPause();
        lastOffset = mFlipper.getCurrentOffset();
        mBookinfo.setLastOffSet(lastOffset);
        mBookinfo.setChapId(mChapId);
        mBookinfo.setChapName(mChapter);
        // Writes through the DAO created in loadBookFromIntent.
        mDao.updateChild(mBookinfo);
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void injectComponent(AppComponent event) {

    }

    @Override
    public void initViewsAndEvents(View view) {

    }

    /**
     * The back key leaves with result code 2, like the other exits. The event still goes to the
     * superclass, as do all other keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(2,new Intent());
            finish();
        }
        return super.onKeyDown(keyCode,event);
    }
}
