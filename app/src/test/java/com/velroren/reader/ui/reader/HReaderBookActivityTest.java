/*
 * Drives the book reader under Robolectric on a 320x160 dp screen, against a local book server
 * started before each test, with the home screen built first so its shelf can open books and take
 * the reader's results. Each test opens a book through a shelf tap, turns pages by sending touch
 * events to the page view, and reads what was drawn by pulling text events from the shadows of the
 * activity's private page canvases. Chapter changes come back as an intent the reader starts for
 * itself, which followChapterChange catches and delivers with newIntent. Menus and pay popups are
 * found as the application's latest popup window. Server replies arrive later, so checks on them
 * poll with waitFor instead of asserting at once.
 */
package com.velroren.reader.ui.reader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.Screens;
import com.velroren.reader.app.App;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.prefs.ReaderFlags;
import com.velroren.reader.ui.home.activity.ChapterListActivity;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.home.fragment.Shelf;
import com.velroren.reader.ui.setting.activity.ReadMoneyActivity;
import com.velroren.reader.utils.ChapterPathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BookServer;

import static com.velroren.reader.ui.home.fragment.Shelf.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader on a short screen, where each of the server's chapters takes two pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h160dp")
public class HReaderBookActivityTest {

    private BookServer server;
    private ActivityController<HomeActivity> home;
    /**
     * Null until a test opens a book; a test that tears the reader down itself sets it back to
     * null so stop() does not destroy it a second time.
     */
    private ActivityController<HReaderBookActivity> controller;
    private HReaderBookActivity reader;

    @Before
    public void startServer() throws Exception {
        // The server is up before the home screen is built, so whatever the home screen asks for
        // during setup can reach it.
        server = Screens.startServer();
        home = Shelf.home();
    }

    @After
    public void stop() {
        // Only a reader that is still open is torn down here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The reader goes first, then the home screen beneath it, and the server last.
        home.pause().stop().destroy();
        server.stop();
    }

    /** Taps 星海行者 on the shelf and shows the reader it starts. */
    private void openBook() throws Exception {
        openBook(1);
    }

    /**
     * position is the shelf row to tap: openBook() uses row 1, while after the reader has been
     * left the tests find the book at row 0.
     */
    private void openBook(int position) throws Exception {
        // Shelf.open gives the intent the shelf tap starts; setup() takes the reader through
        // create, start and resume, so the first page is shown before reader is read.
        controller = Robolectric.buildActivity(HReaderBookActivity.class, Shelf.open(home.get(), position)).setup();
        reader = controller.get();
    }

    /** Waits for the reader to start itself at another chapter, as it does for each chapter change, and shows it. */
    private void followChapterChange() throws Exception {
        // A one-element array lets the lambda keep the intent it found, since a local captured by
        // a lambda must be effectively final.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity hands each started intent out once, so the intent is kept on the
        // first poll that finds it rather than asked for again.
        waitFor(() -> (started[0] = shadowOf(reader).getNextStartedActivity()) != null);
        assertEquals(HReaderBookActivity.class.getName(), started[0].getComponent().getClassName());
        // newIntent gives the intent to the same live activity instead of building a new one.
        controller.newIntent(started[0]);
    }

    /** The texts drawn on one of the reader's two page canvases since the last look, joined. */
    private String drawn(String canvas) throws Exception {
        // The canvases are private fields, so reflection reads them; the name passed must be a
        // declared field of HReaderBookActivity or getDeclaredField throws.
        Field field = HReaderBookActivity.class.getDeclaredField(canvas);
        field.setAccessible(true);
        ShadowCanvas shadow = Shadow.extract((Canvas) field.get(reader));
        StringBuilder texts = new StringBuilder();
        // Each text is trimmed and followed by '|', so a chapter name drawn twice and then a line
        // reads "name|name|line|", the shape the asserts match.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.append(shadow.getDrawnTextEvent(i).text.trim()).append('|');
        }
        // Clearing the history makes each call return only what was drawn since the call before,
        // which is why some tests call current() just to drop old text.
        shadow.resetCanvasHistory();
        return texts.toString();
    }

    private String current() throws Exception {
        return drawn("mCurPageCanvas");
    }

    private String next() throws Exception {
        return drawn("mNextPageCanvas");
    }

    /**
     * The page view is the first child of the reader's text container.
     */
    private View page() {
        return ((ViewGroup) reader.findViewById(R.id.hreader_text_lin)).getChildAt(0);
    }

    private void touch(int action, float x, long downTime) {
        // y stays at 80, the middle of the 160 dp height, so only x picks the region; the events
        // of one gesture share downTime so the view takes them as one gesture.
        page().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 80, 0));
    }

    /** A tap at x: the left third turns back, the right third forward, the middle shows the menus. */
    private void tap(float x) {
        // Down and up at one point with one down time give no movement; 20, 160 and 300 on the
        // 320-wide screen fall in the left, middle and right thirds.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, down);
        touch(MotionEvent.ACTION_UP, x, down);
        // Idling runs the work the tap posted, such as a redraw or showing the menus.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, fromX, down);
        // A move to the midpoint and then to the end gives the view a travel before the up;
        // drag(250, 50) goes right to left.
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, down);
        touch(MotionEvent.ACTION_MOVE, toX, down);
        touch(MotionEvent.ACTION_UP, toX, down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View popup() {
        PopupWindow popup = shadowOf(reader.getApplication()).getLatestPopupWindow();
        // Fails at once if a tap closed the menus instead of opening them.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the menus and moves the chapter seek bar to the chapter at progress (0 to 10000) of the book. */
    private void seek(int progress) {
        // A middle tap opens the menus that hold the seek bar.
        tap(160);
        SeekBar bar = popup().findViewById(R.id.sb_progress);
        bar.setProgress(progress);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand, as
        // when a finger lifts off the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Seeks to the chapter at progress, shows it when it is there to read, and closes the menus. */
    private void seekAndRead(int progress) throws Exception {
        seek(progress);
        followChapterChange();
        // This second middle tap closes the menus that seek opened.
        tap(160);
    }

    @Test
    public void tapsAndDragsTurnThePagesAcrossTheChaptersEdges() throws Exception {
        openBook();
        // The first page draws the chapter name twice and then its opening line.
        assertTrue(current().contains("第1章 初到货船|第1章 初到货船|星海行者的故事走到了这里。"));
        tap(300);
        // A right tap turns to the chapter's second and last page, drawn on the next-page canvas
        // with its page and chapter counters.
        assertTrue(next().contains("2/2页|1/5章节"));
        // Dragging forward from the last page moves into chapter 2, which arrives as a new intent.
        drag(250, 50);
        followChapterChange();
        assertTrue(current().startsWith("第2章 线索|第2章 线索|"));
        // The chapter after it is fetched ahead.
        waitFor(() -> new File(ChapterPathUtils.getBookPath("1002"), "3.txt").isFile());
        // A left tap on chapter 2's first page goes back into chapter 1, whose page counter reads
        // 1/2.
        tap(20);
        String back = current();
        assertTrue(back, back.startsWith("第1章 初到货船|") && back.contains("|1/2页|1/5章节"));
        // Turning back from the first page of chapter 1 leaves nowhere to go, so only the
        // first-chapter toast comes.
        tap(20);
        assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChapterThatCannotBeSavedClosesTheLoading() throws Exception {
        // A folder where chapter 2's file goes: it is not fetched ahead, and saving it fails.
        assertTrue(new File(ChapterPathUtils.getBookPath("1002"), "2.txt").mkdirs());
        openBook();
        // Two right taps: the first reaches the last page, the second asks for chapter 2.
        tap(300);
        tap(300);
        // Even though the save fails, the loading dialog must close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePageDrawsWhereAClipMayOnlyIntersectOrCutOut() throws Exception {
        // As for an app that targets API 28 or later, whose canvases refuse other clip ops.
        int before = ReflectionHelpers.getStaticField(Canvas.class, "sCompatibilityVersion");
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, 28));
        try {
            openBook();
            // An offscreen bitmap the size of the screen to draw the page on.
            Canvas canvas = new Canvas(Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888));
            page().draw(canvas);
            // A page dragged to the left.
            ((HReaderBookPageView) page()).setTouchX(-100);
            // The test passes if both draws finish without an exception.
            page().draw(canvas);
        } finally {
            ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, before));
        }
    }

    @Test
    public void theMenusChangeTheFontSizeTheBackgroundAndNightModeAndOpenTheContents() throws Exception {
        openBook();
        tap(160);
        View menu = popup();
        assertEquals("第1章 初到货船", text(menu, R.id.tv_title));
        // The contents tab starts ChapterListActivity for book "1002".
        menu.findViewById(R.id.tab_directory).performClick();
        Intent contents = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), contents.getComponent().getClassName());
        assertEquals("1002", contents.getStringExtra("book_id"));

        tap(160);
        popup().findViewById(R.id.tab_fontsize).performClick();
        View font = popup();
        // Clears the canvas history, so the events read below come from the redraw after the font
        // change.
        current();
        font.findViewById(R.id.btnFontAdd).performClick();
        assertEquals("20", text(font, R.id.hreader_tv_font_size));
        Field canvas = HReaderBookActivity.class.getDeclaredField("mCurPageCanvas");
        canvas.setAccessible(true);
        // The shadow is kept, so the later checks read the canvas's new history after each change.
        ShadowCanvas drawnCurrent = Shadow.extract(canvas.get(reader));
        // The chapter's lines, in the new size (the chapter name above them keeps its own).
        assertEquals(20f, drawnCurrent.getDrawnTextEvent(1).paint.getTextSize(), 0.01f);

        // A shadow bitmap's description records the draws made on it, so the page bitmap's ending
        // shows the background it was last filled with.
        String day = shadowOf(ReaderBitmaps.getCurPageBitmap(320, 160)).getDescription();
        font.findViewById(R.id.iv_bg_2).performClick();
        assertEquals(2, ReaderBitmaps.getBackgroundIndex());
        String green = shadowOf(ReaderBitmaps.getCurPageBitmap(320, 160)).getDescription();
        // After background 2 is picked, the bitmap ends with a fill in the current background
        // colour, and that ending differs from the day one.
        assertTrue(green.endsWith("draw color " + ReaderBitmaps.getBackgroundColor()) && !green.endsWith(day));

        tap(160);
        // Two middle taps bring the menus back, so popup() then finds the read-mode button on the
        // latest popup.
        tap(160);
        popup().findViewById(R.id.iv_read_mode).performClick();
        // 400 ms on the clock lets delayed work after the mode switch run before night mode is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ReaderPrefs.isNightMode());
        assertTrue(shadowOf(ReaderBitmaps.getCurPageBitmap(320, 160)).getDescription()
                .endsWith("draw color " + ReaderBitmaps.getBackgroundColor()));
        // In night mode the fourth text from the end of the current canvas is drawn in 0xFF808080.
        assertEquals(0xFF808080, drawnCurrent.getDrawnTextEvent(drawnCurrent.getTextHistoryCount() - 4).paint.getColor());
    }

    @Test
    public void theSeekBarJumpsToTheChapterChosen() throws Exception {
        openBook();
        // Halfway along the bar, 5000 of 10000, the five-chapter book lands on chapter 3.
        seek(5000);
        followChapterChange();
        assertTrue(current().startsWith("第3章 转折|第3章 转折|"));
    }

    @Test
    public void theProgressIsSavedAndReopeningTheBookReturnsToTheSameChapter() throws Exception {
        openBook();
        tap(160);
        // The menus' next button moves to chapter 2.
        popup().findViewById(R.id.tv_next).performClick();
        followChapterChange();
        // Back makes the reader save its progress and set its result before it is torn down by
        // hand.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();
        // Nulled so stop() does not destroy it again.
        controller = null;
        // The reader serves only as the DAO's context; the book saved first is the one read.
        BookInfo saved = new BookInfoDao(reader).queryAllBooks().get(0);
        assertEquals(2, saved.getChapId());
        assertEquals("第2章 线索", saved.getChapName());

        // The reader's result reaches the shelf that asked for it (request 1).
        Shelf.fragment(home.get()).onActivityResult(1, shadowOf(reader).getResultCode(), new Intent());
        assertEquals("星海行者", Shelf.name(home.get(), 0));
        // Tapping the book again gives an intent whose read_book extra carries the saved chapter.
        BookInfo reopened = (BookInfo) Shelf.open(home.get(), 0).getSerializableExtra("read_book");
        assertEquals(1002, reopened.getBookId());
        assertEquals(2, reopened.getChapId());
    }

    /** Presses back, hands the reader's result to the shelf, taps the book again and shows the reader it starts. */
    private void leaveAndReopen() throws Exception {
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // controller is not nulled here, but openBook replaces it at once, so stop() tears down
        // only the new reader.
        controller.pause().stop().destroy();
        Shelf.fragment(home.get()).onActivityResult(1, shadowOf(reader).getResultCode(), new Intent());
        openBook(0);
    }

    @Test
    public void aBookReopensOnThePageItWasLeftOnAndAChapterStillToFetchKeepsIt() throws Exception {
        openBook();
        // One right tap leaves the reader on the chapter's second page.
        tap(300);
        leaveAndReopen();
        assertTrue(current().contains("|2/2页|1/5章节"));
        // A left tap goes back to page 1 of the same chapter.
        tap(20);
        leaveAndReopen();
        assertTrue(current().contains("|1/2页|1/5章节"));
        // Back on page 2 first, so the next right tap is the one that crosses the chapter's end.
        tap(300);
        // The tap on the chapter's last page fetches chapter 2; the reader is left before it comes.
        tap(300);
        leaveAndReopen();
        assertTrue(current().contains("|2/2页|1/5章节"));
    }

    @Test
    public void aPaidChapterWithNoBalanceShowsThePopupAndBuyingItWithABalanceOpensIt() throws Exception {
        // Signed in with a balance of 0.
        Shelf.signIn(home.get());
        openBook();
        // Seeking to the middle opens chapter 3, and the two right taps below pass its last page
        // into chapter 4, which is paid.
        seekAndRead(5000);
        tap(300);
        tap(300);
        // The pay popup is the latest popup once it holds a pay button; the price in it comes
        // later from the server.
        waitFor(() -> shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay) != null);
        // Kept so a new popup can be told from this one by identity later.
        PopupWindow first = shadowOf(reader.getApplication()).getLatestPopupWindow();
        View pay = popup();
        assertEquals("第4章 夜谈", text(pay, R.id.tv_chapter_name));
        assertEquals("余额： 0阅币", text(pay, R.id.tv_balance));
        waitFor(() -> text(pay, R.id.tv_reader_num).equals("需支付：20阅币"));
        // Paying with 0 against a price of 20 gives the low-balance toast.
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        // The discounts row opens the recharge screen with the signed-in user, whose id 20001
        // comes from the sign-in.
        pay.findViewById(R.id.ll_reader_discounts).performClick();
        Intent recharge = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReadMoneyActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("20001", ((UserInfo) recharge.getSerializableExtra("user_info")).getBaseInfo().getUserId());

        // The daily sign-in on the shelf gives 20 coins, the chapter's price.
        Shelf.tapBanner(home.get(), 0);
        waitFor(() -> ((UserInfo) App.getObject("user_info")).getBalance() == 20);
        // Another right tap asks for chapter 4 again, which shows a fresh pay popup now that the
        // balance is 20.
        tap(300);
        waitFor(() -> shadowOf(reader.getApplication()).getLatestPopupWindow() != first
                && text(popup(), R.id.tv_reader_num).equals("需支付：20阅币"));
        assertEquals("余额： 20阅币", text(popup(), R.id.tv_balance));
        popup().findViewById(R.id.tv_pay).performClick();
        followChapterChange();
        assertTrue(current().startsWith("第4章 夜谈|第4章 夜谈|"));
        // 20 coins less the chapter's 20 leaves 0.
        assertEquals(0, ((UserInfo) App.getObject("user_info")).getBalance());
    }

    @Test
    public void withAutoBuyTheChapterIsBoughtWithoutAsking() throws Exception {
        Shelf.signIn(home.get());
        Shelf.tapBanner(home.get(), 0);
        // The balance of 20 is in place before the book is opened.
        waitFor(() -> ((UserInfo) App.getObject("user_info")).getBalance() == 20);
        ReaderFlags.setAutoBuy(true);
        openBook();
        // Three quarters along the bar lands on chapter 4, which auto-buy pays for without a
        // popup.
        seekAndRead(7500);
        assertTrue(current().startsWith("第4章 夜谈|第4章 夜谈|"));
    }

    @Test
    public void aBundleChosenInThePopupIsPricedFromTheChapterShown() throws Exception {
        Shelf.signIn(home.get());
        openBook();
        // The bar's end is chapter 5, which is paid, so the pay popup shows without a chapter
        // change to follow.
        seek(10000);
        waitFor(() -> shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay) != null
                && text(popup(), R.id.tv_reader_num).equals("需支付：20阅币"));
        View pay = popup();
        assertEquals("第5章 新的一天", text(pay, R.id.tv_chapter_name));
        RecyclerView bundles = pay.findViewById(R.id.rc_pay);
        // The popup's list is measured and laid out by hand so it has view holders to click.
        bundles.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bundles.layout(0, 0, 320, 200);
        bundles.findViewHolderForAdapterPosition(1).itemView.performClick();
        // 30 chapters from the 5th: only the 5th costs, at 9.5折.
        waitFor(() -> text(pay, R.id.tv_reader_num).equals("需支付：19阅币"));
    }

    @Test
    public void aSignedOutReaderIsAskedToSignInAtAPaidChapterAndTheLastPageStays() throws Exception {
        openBook();
        // Not signed in; the middle of the bar opens chapter 3.
        seekAndRead(5000);
        tap(300);
        // Clears the history so the later check sees only what the last tap draws.
        current();
        // Crossing into paid chapter 4 asks for sign-in instead.
        tap(300);
        waitFor(() -> "请先登录后购买此章节".equals(ShadowToast.getTextOfLatestToast()));
        tap(300);
        // The next tap still draws chapter 3, so its last page stays on screen.
        assertTrue(current().contains("第3章 转折|"));
    }
}
