/*
 * Tests the home bookshelf against the local book server, which is started before each test. The
 * cases cover the first run filling the shelf with recommended books and covers, the empty shelf,
 * update marks, opening a book, paid and unknown chapters, deleting by long press, the two
 * dialogs, and cover downloads that fail or meet missing folders. Each test first writes the state
 * it needs with shelve, saveLastRead or save, then builds home through shelf(), which waits until
 * the shelf has loaded. opened() takes the intent a tap started, and the assertions read its
 * extras and the files it left.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.alipay.userstore.UserInfoStore;
import com.bj.soft.hreader_lib.HreaderTestSupport;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.bitmap.BitmapLoader;
import com.bj.soft.hreader_lib.bookstore.QRPurchaseWebActivity;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.download.ChapterDownloader;
import com.bj.soft.hreader_lib.net.HttpHelper;
import com.bj.soft.hreader_lib.reader.HReaderBookActivity;
import com.bj.soft.hreader_lib.reader.PurchaseResultHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.bj.soft.hreader_lib.HreaderTestSupport.shelve;
import static com.bj.soft.hreader_lib.HreaderTestSupport.texts;
import static com.bj.soft.hreader_lib.HreaderTestSupport.view;
import static com.bj.soft.hreader_lib.HreaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QReaderHomeActivityTest {

    @Before
    public void startServer() throws Exception {
        // Home fetches books, chapter lists and covers from this server, so every test needs it up
        // before home is built.
        HreaderTestSupport.startServer();
    }

    @Test
    public void firstRunFillsTheShelfWithTheRecommendedBooksAndTheirCovers() throws Exception {
        // The find-book preference is not set here, so home fetches the recommended books. The
        // wait is for those three.
        ReaderUtils.createAppDirs();
        final QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        waitFor(() -> home.bookInfos != null && home.bookInfos.size() == 3);

        String shelf = texts(view(home, "bookshelf_listview"));
        assertTrue(shelf, shelf.contains("北城旧事") && shelf.contains("星海行者") && shelf.contains("剑落江南"));
        assertEquals("add", ReaderPreferences.getFindBook());
        final ImageView cover = (ImageView) view(home, "bookshelf_iv_cover1");
        // Cover files are named by the MD5 hex of the cover URL inside the cover folder.
        final String coverFile = ReaderUtils.getCoverDir()
                + ReaderUtils.md5Hex(ReaderUtils.getBookCoverUrl(((QReaderBookInfo) home.bookInfos.get(0)).mBookId));
        // The view must hold the identical cached bitmap, not just some drawable, and the file on
        // disk must be non-empty.
        waitFor(() -> BitmapLoader.getCachedBitmap(coverFile) != null
                && ((BitmapDrawable) cover.getDrawable()).getBitmap() == BitmapLoader.getCachedBitmap(coverFile));
        assertTrue(new File(coverFile).length() > 0);
    }

    @Test
    public void anEmptyShelfOffersTheStorePage() throws Exception {
        // With the preference set and no book shelved, home must show the empty-shelf layout.
        ReaderPreferences.setFindBook("add");
        final QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        waitFor(() -> home.emptyShelfLayout.getVisibility() == View.VISIBLE);
        String texts = texts(home.getWindow().getDecorView());
        assertTrue(texts, texts.contains("欢看小说") && texts.contains("| 书架 | 书城 | 我的"));

        view(home, "hreader_btn_vipstore").performClick();

        assertEquals(1, home.pager.getCurrentItem());
    }

    @Test
    public void aBookTheServerUpdatedShowsItsMarkAndOpensWithItsNewChapters() throws Exception {
        shelve("1001", "北城旧事", 5, 2);
        shelve("1002", "星海行者", 3, 1);
        // Only 1002 gets a local chapter list, of three chapters. After the tap its stored list
        // holds five, so home took the server's longer list.
        save(ReaderUtils.getBookChapterInfoPath("1002"), "{\"chapterinfo\":[{\"id\":1},{\"id\":2},{\"id\":3}]}");
        final QReaderHomeActivity home = shelf();
        // The mark shows on the second cover only, matching 1002, the book whose stored list is
        // behind.
        waitFor(() -> view(home, "bookshelf_iv_update2").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(home, "bookshelf_iv_update1").getVisibility());

        view(home, "bookshelf_iv_cover2").performClick();

        Intent reader = opened(home);
        assertEquals("1002", reader.getStringExtra("bookId"));
        assertEquals(5, PurchaseResultHandler.loadChapterList("1002").getChapterinfos().size());
        // Opening the book clears its update flag in the database and hides the mark.
        assertEquals(0, ReaderUtils.queryBookById("1002").mHasUpdate);
        assertEquals(View.GONE, view(home, "bookshelf_iv_update2").getVisibility());
    }

    @Test
    public void tappingABookDownloadsItsLastReadChapterAndOpensTheReaderAtTheSavedPlace() throws Exception {
        shelve("1001", "北城旧事", 0, 1);
        // Last read place is chapter 2 at offset 40 with its title. The started intent must carry
        // all three, and the chapter's file must have been downloaded.
        ChapterDownloader.saveLastRead("1001", PurchaseResultHandler.chapterFilePath("1001", "2"), "第2章 线索", 2, 40);
        QReaderHomeActivity home = shelf();

        view(home, "bookshelf_iv_cover1").performClick();

        Intent reader = opened(home);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("bookId"));
        assertEquals(2, reader.getIntExtra("chapterid", 0));
        assertEquals(40, reader.getIntExtra("lastOffset", 0));
        assertEquals("第2章 线索", reader.getStringExtra("chaptername"));
        assertTrue(new File(PurchaseResultHandler.chapterFilePath("1001", "2")).length() > 0);
        // After the tap, the book's record holds 5 as its last chapter id.
        assertEquals(5, ReaderUtils.queryBookById("1001").mChapIdlast);
    }

    @Test
    public void aPaidChapterNotBoughtOpensThePurchasePage() throws Exception {
        shelve("1003", "剑落江南", 0, 1);
        // Chapter 4 of 1003 is paid. The tap must open the order page for that chapter with a
        // toast and write no chapter file.
        ChapterDownloader.saveLastRead("1003", PurchaseResultHandler.chapterFilePath("1003", "4"), "第4章 夜谈", 4, 0);
        QReaderHomeActivity home = shelf();

        view(home, "bookshelf_iv_cover1").performClick();

        Intent page = opened(home);
        assertEquals(QRPurchaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ReaderUtils.getServerUrl() + "ucenter/bookstore/book_order.html?bookId=1003&chapterId=4",
                page.getStringExtra("url"));
        assertEquals("本章需要购买后阅读", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(PurchaseResultHandler.chapterFilePath("1003", "4")).exists());
    }

    @Test
    public void longPressAndConfirmRemovesTheBookAndItsFiles() throws Exception {
        shelve("1001", "北城旧事", 5, 2);
        shelve("1002", "星海行者", 5, 1);
        ChapterDownloader.saveLastRead("1001", PurchaseResultHandler.chapterFilePath("1001", "1"), "第1章", 1, 0);
        save(PurchaseResultHandler.chapterFilePath("1001", "1"), "text");
        final QReaderHomeActivity home = shelf();

        View cover = view(home, "bookshelf_iv_cover1");
        long down = SystemClock.uptimeMillis();
        // A long press made by hand: a down, the looper idled past the long-press timeout plus 200
        // ms so the pending long-press check fires, then an up.
        cover.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        cover.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the posted work that shows the confirm dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定删除北城旧事？", ((TextView) view(dialog, "hreader_tv_show_msg")).getText().toString());
        view(dialog, "hreader_btn_confirm").performClick();

        waitFor(() -> home.bookInfos.size() == 1);
        assertEquals("星海行者", ((QReaderBookInfo) home.bookInfos.get(0)).mBookName);
        assertNull(ReaderUtils.queryBookById("1001"));
        // The delete removes the book's row, its last-read entry and its folder. Nothing may be
        // started, since the long press must not also count as a tap.
        assertNull(ChapterDownloader.getLastRead("1001"));
        assertFalse(new File(ReaderUtils.getBookDir("1001")).exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void titleLeftTextShowsTheCustomerServiceDialog() throws Exception {
        QReaderUserInfo user = new QReaderUserInfo();
        // The saved user id must appear in the dialog next to the version text.
        user.mUserId = "10042";
        UserInfoStore.saveUserInfo(user);
        QReaderHomeActivity home = shelf();

        view(home, "hreader_tv_left").performClick();

        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("400-000-0000") && dialog.contains("10042") && dialog.contains("V1.0"));
    }

    @Test
    public void theBackKeyAsksBeforeLeaving() throws Exception {
        QReaderHomeActivity home = shelf();

        home.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出吗?", ((TextView) view(dialog, "hreader_tv_show_msg")).getText().toString());
        assertFalse(home.isFinishing());
        view(dialog, "hreader_btn_confirm").performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aCoverWhoseDownloadFailedIsFetchedAgain() throws Exception {
        QReaderHomeActivity home = shelf();
        String coverUrl = ReaderUtils.getBookCoverUrl("1002");
        String coverFile = ReaderUtils.getCoverDir() + ReaderUtils.md5Hex(coverUrl);
        final List<Bitmap> covers = new ArrayList<>();
        // A folder where the cover file should go makes the save fail, so the first callback gets
        // null.
        new File(coverFile).mkdirs(); // a folder where the cover goes: the download can't be saved

        BitmapLoader.loadAsync(home, coverFile, coverUrl, (name, bitmap) -> covers.add(bitmap));
        waitFor(() -> covers.size() == 1);
        // With the folder gone, a second load must fetch the picture. A failed load is not
        // remembered as failed.
        new File(coverFile).delete();
        BitmapLoader.loadAsync(home, coverFile, coverUrl, (name, bitmap) -> covers.add(bitmap));
        waitFor(() -> covers.size() == 2);

        assertNull(covers.get(0));
        assertNotNull(covers.get(1));
    }

    @Test
    public void aCoverIsSavedWhenTheAppsFoldersAreMissing() {
        String coverUrl = ReaderUtils.getBookCoverUrl("1002");
        String coverFile = ReaderUtils.getCoverDir() + ReaderUtils.md5Hex(coverUrl);
        // No app folders are created in this test. downloadFile must make them itself, return the
        // path and leave a non-empty file.
        assertFalse(new File(ReaderUtils.getCoverDir()).getParentFile().exists());

        assertEquals(coverFile, HttpHelper.downloadFile(coverFile, coverUrl, null));
        assertTrue(new File(coverFile).length() > 0);
    }

    @Test
    public void aBookTheServerDoesNotHaveOpensNothingAndCanBeTriedAgain() throws Exception {
        shelve("9999", "不存在的书", 0, 1);
        QReaderHomeActivity home = shelf();

        for (int tap = 0; tap < 2; tap++) {
            // The toast is reset before each tap, so the wait sees the toast of this tap and not
            // the one before it.
            ShadowToast.reset();
            view(home, "bookshelf_iv_cover1").performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("章节目录下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
        // A failed fetch leaves no chapter list file and starts nothing, so the next tap tries the
        // server again.
        assertFalse(new File(ReaderUtils.getBookChapterInfoPath("9999")).exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static QReaderHomeActivity shelf() throws Exception {
        ReaderPreferences.setFindBook("add");
        final QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        // && binds tighter than ||: the wait ends when books are loaded or the empty-shelf layout
        // is showing.
        waitFor(() -> home.bookInfos != null && !home.bookInfos.isEmpty() || home.emptyShelfLayout.isShown());
        return home;
    }

    private static Intent opened(final QReaderHomeActivity home) throws Exception {
        // Peeks first so the wait does not consume the intent, then takes it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private static void save(String path, String text) throws Exception {
        // Creates the parent folders first, because the target folders may not exist yet. The text
        // is written as UTF-8.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
