/*
 * Runs the book reader by the route a user takes. open() saves a last-read place, shelves the book
 * as the home screen's first cover, taps it, and builds HReaderBookActivity from the intent home
 * starts. Book 7001 is written to disk by localBook, so its paging depends only on that text. The
 * other books come from the test server. Pages are turned with touch taps in the LEFT, MIDDLE and
 * RIGHT zones and with volume keys. Results are read from chapterId, chapterName, pageRenderer and
 * pixels of ReaderDisplay's page bitmaps.
 */
package com.bj.soft.hreader_lib.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.HreaderTestSupport;
import com.bj.soft.hreader_lib.app.QReaderHomeActivity;
import com.bj.soft.hreader_lib.bean.QReaderChapInfo;
import com.bj.soft.hreader_lib.bookstore.QRPurchaseWebActivity;
import com.bj.soft.hreader_lib.bookstore.QReaderWebView;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.download.ChapterDownloader;
import com.bj.soft.hreader_lib.setting.HReaderSettingAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.bj.soft.hreader_lib.HreaderTestSupport.follow;
import static com.bj.soft.hreader_lib.HreaderTestSupport.shelve;
import static com.bj.soft.hreader_lib.HreaderTestSupport.view;
import static com.bj.soft.hreader_lib.HreaderTestSupport.waitFor;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.LEFT;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.MIDDLE;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.RIGHT;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.menu;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader as a user reaches it from the shelf; pages are measured and drawn by Android's own graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HReaderBookActivityTest {

    /**
     * home is built on the first open and reused by later ones. controller is replaced on each
     * open, so a test can tear down the current reader before opening again.
     */
    private QReaderHomeActivity home;
    private ActivityController<HReaderBookActivity> controller;

    @Before
    public void startServer() throws Exception {
        HreaderTestSupport.startServer();
        ReaderUtils.createAppDirs();
    }

    @Test
    public void pagesTurnBothWaysAndAcrossChaptersFetchingTheNextAhead() throws Exception {
        final HReaderBookActivity reader = open("1001", 1);

        touch(reader, RIGHT, RIGHT);
        // One forward tap from chapter 1 reaches chapter 2. The test waits because that chapter
        // loads after the tap returns.
        waitFor(() -> reader.chapterId == 2);
        assertEquals("第2章 线索", reader.chapterName);
        // Entering chapter 2 also fetches chapter 3's file ahead of time, which this wait checks.
        waitFor(() -> new File(PurchaseResultHandler.chapterFilePath("1001", "3")).exists());

        // Chapter 1 was already read when the book opened, so the backward turn is checked at
        // once, without waiting.
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(1, reader.chapterId);
        touch(reader, RIGHT, LEFT);
        assertEquals(2, reader.chapterId);
    }

    @Test
    public void fontSizeAndBackgroundChangeThePage() throws Exception {
        HReaderBookActivity reader = open("1001", 1);
        // At the default size, chapter 1 gives getPageCount 0. Eleven presses of btnFontAdd from
        // the default 18 bring the size to 40, after which the count is positive.
        assertEquals(0, reader.pageRenderer.getPageCount());
        touch(reader, MIDDLE, MIDDLE);
        menu("tab_fontsize").performClick();

        for (int i = 0; i < 11; i++) {
            menu("btnFontAdd").performClick();
        }
        menu("iv_bg_2").performClick();

        assertEquals("40", ((TextView) menu("hreader_tv_font_size")).getText().toString());
        assertTrue(reader.pageRenderer.getPageCount() > 0);
        // The expected colour goes through asPage, because the page bitmap is RGB_565 and keeps a
        // rounded form of the resource colour.
        assertEquals(asPage(reader.getResources().getColor(ReaderUtils.getResourceId(reader, "color", "qreader_read_bg_2"))), page());
    }

    @Test
    public void nightModeSwitchesThePageAndBack() throws Exception {
        HReaderBookActivity reader = open("1001", 1);
        int day = page();
        touch(reader, MIDDLE, MIDDLE);

        menu("iv_read_mode").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(ReaderUtils.isNightMode());
        assertEquals(Color.BLACK, page());

        menu("iv_read_mode").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(ReaderUtils.isNightMode());
        // Switching back restores exactly the pixel read before night mode was first turned on.
        assertEquals(day, page());
    }

    @Test
    public void theMenuButtonsStepChaptersTheSeekBarJumpsAndSettingsOpen() throws Exception {
        localBook();
        HReaderBookActivity reader = open("7001", 1);
        // Kept so the test can check that moving next and then back reopens chapter 1 at its first
        // page with the same paging.
        int pagesOfChapter1 = reader.pageRenderer.getPageCount();
        touch(reader, MIDDLE, MIDDLE);

        menu("tv_next").performClick();
        assertEquals(2, reader.chapterId);
        menu("tv_pre").performClick();
        assertEquals(1, reader.chapterId);
        assertEquals(0, reader.pageRenderer.getBufBegin());
        assertEquals(pagesOfChapter1, reader.pageRenderer.getPageCount());
        SeekBar seekBar = (SeekBar) menu("sb_progress");
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        // The progress change sits between the start-tracking and stop-tracking callbacks, as a
        // drag would. 10000 moves the reader to chapter 2, the last chapter of book 7001.
        seekBar.setProgress(10000);
        listener.onStopTrackingTouch(seekBar);
        assertEquals(2, reader.chapterId);

        menu("tab_setting").performClick();
        assertEquals(HReaderSettingAct.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChapterListSortsAndOpensThePickedChapter() throws Exception {
        final HReaderBookActivity reader = open("1001", 1);
        touch(reader, MIDDLE, MIDDLE);
        menu("tab_directory").performClick();
        // The chapter list is started for a result, but Robolectric does not launch it. The test
        // builds the list from that intent and hands its result back through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(reader).getNextStartedActivityForResult();
        HReaderChapListActivity list = Robolectric.buildActivity(HReaderChapListActivity.class, started.intent).setup().get();
        assertEquals("第1章 初到钟楼", name(list, 0));

        view(list, "hreader_tv_sort").performClick();
        assertEquals("第5章 新的一天", name(list, 0));
        ListView chapters = (ListView) view(list, "hreader_chaplist");
        // After the sort, positions 0 to 4 hold chapters 5, 4, 3, 2 and 1, so position 2 is
        // chapter 3.
        chapters.performItemClick(null, 2, 2);

        assertTrue(list.isFinishing());
        shadowOf(reader).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> reader.chapterId == 3);
        assertEquals("第3章 转折", reader.chapterName);
    }

    @Test
    public void leavingAndReopeningTheBookReturnsToTheSamePage() throws Exception {
        // At size 40, chapter 1 spans several pages, so volume down stays inside it and gives a
        // nonzero offset.
        ReaderUtils.setFontSize(40);
        HReaderBookActivity reader = open("1001", 1);
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        int offset = reader.pageRenderer.getBufBegin();
        assertTrue(offset > 0);

        // The reader is paused, stopped and destroyed before reopening. Passing chapter 0 tells
        // open() not to overwrite the place saved by that teardown.
        controller.pause().stop().destroy();
        reader = open("1001", 0);

        assertEquals(1, reader.chapterId);
        assertEquals(offset, reader.pageRenderer.getBufBegin());
    }

    @Test
    public void aPaidChapterNotBoughtLeadsToThePurchasePage() throws Exception {
        // The forward turn from chapter 3 asks for chapter 4, which has not been bought. The
        // reader therefore stays on 3 and starts the purchase page.
        HReaderBookActivity reader = open("1001", 3);

        touch(reader, RIGHT, RIGHT);
        waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null);

        assertEquals("本章需要购买后阅读", ShadowToast.getTextOfLatestToast());
        assertEquals(3, reader.chapterId);
        Activity purchase = follow(reader);
        assertEquals(QRPurchaseWebActivity.class, purchase.getClass());
        String url = shadowOf((QReaderWebView) view(purchase, "hreader_webview")).getLastLoadedUrl();
        // startsWith is used because more parameters may follow chapterId in the loaded URL.
        assertTrue(url, url.startsWith(ReaderUtils.getServerUrl() + "ucenter/bookstore/book_order.html?bookId=1001&chapterId=4"));
    }

    @Test
    public void theHelpOverlayShowsOnTheFirstOpenOnly() throws Exception {
        open("1001", 1);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        view(help, "iv_help_img").performClick();
        assertFalse(help.isShowing());
        controller.pause().stop().destroy();

        open("1001", 0);

        // Reopening creates no new dialog: the latest one is still the overlay that was closed
        // earlier.
        assertEquals(help, ShadowDialog.getLatestDialog());
    }

    // The paging rules, on a book kept on this machine: two chapters of several pages each.

    @Test
    public void theFirstPageOfTheBookAndTheLastPageOfItsLastChapterStopThere() throws Exception {
        localBook();
        HReaderBookActivity reader = open("7001", 1);
        touch(reader, LEFT, LEFT);
        assertEquals("当前为第一页", ShadowToast.getTextOfLatestToast());
        assertEquals(1, reader.chapterId);
        assertEquals(0, reader.pageRenderer.getBufBegin());

        // The loop turns forward until the last page of chapter 2, capped at 50 turns so it always
        // ends. The extra turn after it reaches past the end.
        for (int i = 0; i < 50 && (reader.chapterId == 1 || !reader.pageRenderer.isLastPage()); i++) {
            touch(reader, RIGHT, RIGHT);
        }
        touch(reader, RIGHT, RIGHT);

        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已经是最后一页了", shadowOf(end).getMessage().toString());
        assertEquals(2, reader.chapterId);
        // The positive button of the end dialog finishes the reader once the looper idles.
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aChapterListThatCannotBeReadEndsTheBookAtTheChaptersLastPage() throws Exception {
        localBook();
        // With the chapter list file deleted, the reader is started from a built intent. It shows
        // the end dialog at chapter 1's last page instead of moving on to chapter 2.
        new File(ReaderUtils.getBookChapterInfoPath("7001")).delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HReaderBookActivity.class)
                .putExtra("bookId", "7001").putExtra("chapterid", 1).putExtra("chaptername", "第1章");
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, intent).setup().get();

        for (int i = 0; i < 50 && !reader.pageRenderer.isLastPage(); i++) {
            touch(reader, RIGHT, RIGHT);
        }
        touch(reader, RIGHT, RIGHT);

        assertEquals("已经是最后一页了", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(1, reader.chapterId);
    }

    @Test
    public void aSavedPlaceInsideAPageReopensOnThatPage() throws Exception {
        localBook();
        HReaderBookActivity reader = open("7001", 1);
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        int second = reader.pageRenderer.getBufBegin();
        controller.pause().stop().destroy();
        // The saved offset is 10 past the start of the second page, so it falls inside that page.
        // Reopening snaps back to the page's start, and the status line shows page 2.
        ChapterDownloader.saveLastRead("7001", PurchaseResultHandler.chapterFilePath("7001", "1"), "第1章", 1, second + 10);

        reader = open("7001", 0);

        assertEquals(second, reader.pageRenderer.getBufBegin());
        assertTrue(ReaderSupport.page(reader).contains(" | 2/"));
    }

    @Test
    public void turningBackThenForwardShowsTheSamePagesWithLargeSystemText() throws Exception {
        // Font scale 1.5 enlarges system text. Page starts are recorded going forward through
        // chapter 1, and then collected going back from its last page. Equal lists mean that
        // backward paging finds the same page boundaries.
        RuntimeEnvironment.setFontScale(1.5f);
        localBook();
        HReaderBookActivity reader = open("7001", 1);
        List<Integer> forward = new ArrayList<>();
        while (reader.chapterId == 1) {
            forward.add(reader.pageRenderer.getBufBegin());
            reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        }
        List<Integer> back = new ArrayList<>();
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        // Offsets are added at the front, so the list ends up in forward order. The loop stops
        // right after offset 0, the chapter start, is added.
        while (back.isEmpty() || back.get(0) > 0) {
            back.add(0, reader.pageRenderer.getBufBegin());
            touch(reader, LEFT, LEFT);
        }

        assertTrue(forward.size() > 2);
        assertEquals(forward, back);
    }

    @Test
    public void theVolumeKeysFlipFromThePageShown() throws Exception {
        localBook();
        HReaderBookActivity reader = open("7001", 1);
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        // A copy is kept so the check below compares against the pixels from before the next turn.
        Bitmap second = ReaderDisplay.getNextPageBitmap(0, 0).copy(Bitmap.Config.RGB_565, false);

        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);

        // After the press, the current page matches the old next page, so the keys advance from
        // the page shown rather than from a stale one.
        assertTrue(ReaderDisplay.getCurPageBitmap(0, 0).sameAs(second));
        assertFalse(ReaderDisplay.getNextPageBitmap(0, 0).sameAs(second));
    }

    @Test
    public void backAcrossAChapterEdgeOpensThePreviousChapterAtItsLastPageDownloadingIt() throws Exception {
        ReaderUtils.setFontSize(40);
        final HReaderBookActivity reader = open("1001", 2);
        // Chapter 1 is not on disk, so crossing back over the edge downloads it. The reader opens
        // it at its last page, where getBufBegin equals getPageCount.
        assertFalse(new File(PurchaseResultHandler.chapterFilePath("1001", "1")).exists());

        touch(reader, LEFT, LEFT);
        waitFor(() -> reader.chapterId == 1);

        assertTrue(reader.pageRenderer.getBufBegin() > 0);
        assertEquals(reader.pageRenderer.getPageCount(), reader.pageRenderer.getBufBegin());
    }

    @Test
    public void theFontSizeStaysWithinItsBounds() throws Exception {
        HReaderBookActivity reader = open("1001", 1);
        touch(reader, MIDDLE, MIDDLE);
        menu("tab_fontsize").performClick();
        TextView size = (TextView) menu("hreader_tv_font_size");
        // The default size is 18. Pressing down stops at 14 and pressing up stops at 40, and the
        // last value is also stored in ReaderUtils.
        assertEquals("18", size.getText().toString());

        for (int i = 0; i < 5; i++) {
            menu("btnFontJIAN").performClick();
        }
        assertEquals("14", size.getText().toString());
        for (int i = 0; i < 20; i++) {
            menu("btnFontAdd").performClick();
        }
        assertEquals("40", size.getText().toString());
        assertEquals(40, ReaderUtils.getFontSize());
    }

    /** Taps the shelf's first book, left at the given chapter (0: as the reader left it), and shows the reader it starts. */
    private HReaderBookActivity open(String bookId, int chapter) throws Exception {
        if (chapter > 0) {
            // Saves chapter's file at offset 0 with an empty name as the last-read place, so the
            // shelf tap opens that chapter.
            ChapterDownloader.saveLastRead(bookId, PurchaseResultHandler.chapterFilePath(bookId, "" + chapter), "", chapter, 0);
        }
        if (home == null) {
            // On the first open, the book is shelved before home is built, so it fills the first
            // cover. Later calls only tap that cover again.
            shelve(bookId, "北城旧事", 0, 1);
            ReaderPreferences.setFindBook("add");
            home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
            waitFor(() -> view(home, "bookshelf_iv_cover1").isShown());
        }
        view(home, "bookshelf_iv_cover1").performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The reader is built from the intent home started, because Robolectric does not launch
        // it.
        controller = Robolectric.buildActivity(HReaderBookActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** A book of two chapters of several pages (the second twice as long), with blank lines, kept on this machine. */
    private static void localBook() throws Exception {
        save(ReaderUtils.getBookChapterInfoPath("7001"),
                "{\"chapterinfo\":[{\"id\":1,\"title\":\"第1章\"},{\"id\":2,\"title\":\"第2章\"}]}");
        StringBuilder text = new StringBuilder();
        // Each index where i % 3 == 2 adds a blank line, and every other index adds a paragraph.
        // Indexes 0 to 29 (20 paragraphs and 10 blank lines) become chapter 1. All 60 (40
        // paragraphs and 20 blank lines) become chapter 2.
        for (int i = 0; i < 60; i++) {
            text.append(i % 3 == 2 ? "\n" : "    第" + i + "段，天色慢慢暗下来，灯一盏一盏亮起，明天还会有新的消息。\n");
            if (i == 29) {
                save(PurchaseResultHandler.chapterFilePath("7001", "1"), text.toString());
            }
        }
        save(PurchaseResultHandler.chapterFilePath("7001", "2"), text.toString());
    }

    private static void save(String path, String text) throws Exception {
        // The book's directory may not exist yet, so parent folders are created before writing.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /** The page's background colour, at its left margin. */
    private static int page() {
        // Reads pixel (2, 200) of the current page bitmap at size (0, 0).
        return ReaderDisplay.getCurPageBitmap(0, 0).getPixel(2, 200);
    }

    /** A colour as the page's bitmap (RGB_565) holds it. */
    private static int asPage(int color) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        pixel.eraseColor(color);
        return pixel.getPixel(0, 0);
    }

    private static String name(HReaderChapListActivity list, int position) {
        // The list's adapter holds QReaderChapInfo items in their displayed order, so sorting
        // changes what each position returns.
        return ((QReaderChapInfo) list.adapter.getItem(position)).getChapName();
    }
}
