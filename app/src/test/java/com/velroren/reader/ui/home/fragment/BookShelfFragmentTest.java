/*
 * Drives the home screen's shelf tab, through the Shelf helpers, against a local book server. It
 * covers filling the shelf on first launch, the banner's taps, the daily sign-in gift, and the
 * update marks after a refresh. It also covers opening a book into the reader, fetching an updated
 * book's chapter list again, edit mode with deletion, and a chapter fetch that fails. @After winds
 * down the first controller, and it skips the server when a test has stopped it and set the field
 * to null. Tests that build a second home destroy that controller themselves.
 */
package com.velroren.reader.ui.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.Screens;
import com.velroren.reader.app.App;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.BooksTypeMoreActivity;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.reader.HReaderBookActivity;
import com.velroren.reader.utils.ChapterPathUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import server.BookServer;

import static com.velroren.reader.ui.home.fragment.Shelf.book;
import static com.velroren.reader.ui.home.fragment.Shelf.books;
import static com.velroren.reader.ui.home.fragment.Shelf.name;
import static com.velroren.reader.ui.home.fragment.Shelf.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    private BookServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void startHome() throws Exception {
        server = Screens.startServer();
        // Shelf.home returns the controller, so teardown can pause, stop and destroy the activity.
        controller = Shelf.home();
        home = controller.get();
    }

    @After
    public void stop() {
        // Only the first controller is wound down here, even if a test has pointed home at a later
        // activity.
        controller.pause().stop().destroy();
        // The field is null when the test has already stopped the server itself.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Joins the names in adapter order with a space after each one, and trim drops the last space.
     */
    private String shownNames() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < books(home).getAdapter().getItemCount(); i++) {
            names.append(name(home, i)).append(' ');
        }
        return names.toString().trim();
    }

    private List<BookInfo> stored() {
        return new BookInfoDao(home).queryAllBooks();
    }

    @Test
    public void firstLaunchFillsTheShelfWithTheRecommendedBooksAndLaterLaunchesShowTheStoredOnes() throws Exception {
        // On first launch, four recommended books are shown and stored.
        assertEquals("北城旧事 星海行者 春日来信 宫墙深处", shownNames());
        assertEquals(4, stored().size());

        // A second launch reads the same database and shows the stored books in reverse of the
        // first launch's order.
        ActivityController<HomeActivity> later = Shelf.home();
        home = later.get();
        // The stored books, the newest first.
        assertEquals("宫墙深处 春日来信 星海行者 北城旧事", shownNames());
        later.pause().stop().destroy();
    }

    @Test
    public void theBannerShowsTheServersBannersAndATapOpensWhatItsTypeSays() throws Exception {
        // Slide 0 with nobody signed in only shows a sign-in toast. Slide 1 opens a book, slide 2
        // a type list and slide 3 a web page at the server URL plus a path.
        Shelf.tapBanner(home, 0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Shelf.tapBanner(home, 1);
        Intent book = shadowOf(home).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2001", book.getStringExtra("book_id"));
        Shelf.tapBanner(home, 2);
        Intent type = shadowOf(home).getNextStartedActivity();
        assertEquals(BooksTypeMoreActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("5", type.getStringExtra("typeid"));
        Shelf.tapBanner(home, 3);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(home.getString(R.string.server_url) + "site/books/girl", page.getDataString());
    }

    @Test
    public void theDailySignInGivesTheSignedInUserItsGiftOnceADay() throws Exception {
        // After the sign-in, slide 0 runs the daily sign-in.
        Shelf.signIn(home);
        Shelf.tapBanner(home, 0);
        // The sign request answers later, so the test waits until the latest dialog holds tv_num.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_num) != null);
        Dialog signed = ShadowDialog.getLatestDialog();
        assertEquals("签到成功", ((TextView) signed.findViewById(R.id.tv_success)).getText().toString());
        assertEquals("+20阅币", ((TextView) signed.findViewById(R.id.tv_num)).getText().toString());
        // One gift adds 20 coins to the cached user.
        assertEquals(20, ((UserInfo) App.getObject("user_info")).getBalance());

        // After the dialog is closed, a second tap on the same day only shows a toast.
        signed.findViewById(R.id.iv_back).performClick();
        Shelf.tapBanner(home, 0);
        assertEquals("今日已签到，请明日再来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingDownMarksTheBooksWithNewChaptersAndBooksAddedElsewhereComeFirst() throws Exception {
        // Added from the store when the book had 3 of its 5 chapters.
        BookInfo added = new BookInfo();
        added.setBookId(1003);
        added.setBookName("剑落江南");
        added.setLastChapterId(3);
        added.setChapId(1);
        // Posting the BookInfo on the default EventBus places it first on the shelf right away,
        // with no update mark.
        EventBus.getDefault().post(added);
        assertEquals("剑落江南", name(home, 0));
        assertEquals(View.GONE, book(home, 0).findViewById(R.id.tv_update).getVisibility());

        SwipeRefreshLayout refresh = Shelf.fragment(home).getView().findViewById(R.id.refresh);
        // The refresh listener is read from the private field mListener and called directly, as a
        // pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // The flag is set on the very object that was posted, so the shelf holds that instance.
        // Its lastChapterId of 3 trails the server's chapters.
        assertEquals(2, added.isFlagUpdate());
        assertEquals(View.VISIBLE, book(home, 0).findViewById(R.id.tv_update).getVisibility());
        // Only the book marked after the refresh shows the update label.
        assertEquals(View.GONE, book(home, 1).findViewById(R.id.tv_update).getVisibility());
    }

    @Test
    public void openingABookFetchesItsChaptersAndOpensTheReaderAndComingBackRedrawsTheShelf() throws Exception {
        // Shelf.open on row 1 returns the reader's intent, which carries book 1002 at chapter 1.
        // The chapter list and the first chapter are saved in the book's folder.
        Intent reader = Shelf.open(home, 1);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        BookInfo read = (BookInfo) reader.getSerializableExtra("read_book");
        assertEquals(1002, read.getBookId());
        assertEquals(1, read.getChapId());
        assertEquals("第1章 初到货船", read.getChapName());
        File dir = new File(ChapterPathUtils.getBookPath("1002"));
        assertTrue(new File(dir, "chapterInfo.json").isFile() && new File(dir, "1.txt").isFile());
        // The opened book becomes the first in stored order.
        assertEquals(1002, stored().get(0).getBookId());

        // Delivering a result for the reader's intent redraws the shelf with the opened book
        // first.
        shadowOf(home).receiveResult(reader, 2, new Intent());
        assertEquals("星海行者", name(home, 0));
        assertEquals("北城旧事", name(home, 1));
    }

    @Test
    public void aBookMarkedAsUpdatedFetchesItsChapterListAgainWhenOpened() throws Exception {
        // The book is opened once so its files exist. They are then made stale: lastChapterId is
        // set to 3 and chapterInfo.json is overwritten with an empty JSON array.
        Shelf.open(home, 1);
        // As if the book had 3 chapters when its list was saved.
        BookInfo old = stored().get(0);
        old.setLastChapterId(3);
        new BookInfoDao(home).updateChild(old);
        File list = new File(ChapterPathUtils.getBookPath("1002"), "chapterInfo.json");
        Files.write(list.toPath(), "[]".getBytes());

        // A new home is built so the stale book gets its update mark at launch.
        ActivityController<HomeActivity> later = Shelf.home();
        home = later.get();
        waitFor(() -> book(home, 0).findViewById(R.id.tv_update).isShown());
        // Opening the marked book fetches again: lastChapterId becomes 5 and the file grows past
        // the two bytes of "[]".
        BookInfo read = (BookInfo) Shelf.open(home, 0).getSerializableExtra("read_book");
        assertEquals(1002, read.getBookId());
        assertEquals(5, read.getLastChapterId());
        assertTrue(list.length() > 2);
        later.pause().stop().destroy();
    }

    @Test
    public void editModeSelectsOrSelectsAllOrCancelsAndDeletesWithOrWithoutTheLocalFiles() throws Exception {
        View bottom = Shelf.fragment(home).getView().findViewById(R.id.ll_buttom);
        TextView count = Shelf.fragment(home).getView().findViewById(R.id.tv_num);
        TextView selectAll = Shelf.fragment(home).getView().findViewById(R.id.tv_select_all);
        // A long press enters edit mode and shows the bottom bar. A following click selects the
        // book.
        book(home, 0).performLongClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        book(home, 0).performClick();
        assertEquals("1", count.getText().toString());
        assertTrue(book(home, 0).findViewById(R.id.iv_select).isSelected());
        // Select all counts all four books and switches its label. A second tap switches the label
        // back.
        selectAll.performClick();
        assertEquals("4", count.getText().toString());
        assertEquals("全不选", selectAll.getText().toString());
        selectAll.performClick();
        assertEquals("全选", selectAll.getText().toString());
        // Cancel hides the bar and every selection mark.
        Shelf.fragment(home).getView().findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        assertFalse(book(home, 0).findViewById(R.id.iv_select).isShown());

        File first = new File(ChapterPathUtils.getBookPath("1001"), "1.txt");
        File second = new File(ChapterPathUtils.getBookPath("1002"), "1.txt");
        for (File file : Arrays.asList(first, second)) {
            // Both calls return true only when the folder and the file did not exist before.
            assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        }
        // Deleting with files removes book 1001's folder after the call returns, so the test waits
        // for it.
        delete(true);
        waitFor(() -> !first.getParentFile().exists());
        assertEquals("星海行者 春日来信 宫墙深处", shownNames());
        // Deleting without files removes book 1002 from the shelf and the database, but its
        // chapter file stays.
        delete(false);
        assertEquals("春日来信 宫墙深处", shownNames());
        assertEquals(2, stored().size());
        assertTrue(second.exists());
    }

    /** Long-presses the first book, chooses it and deletes it, with its local files or without. */
    private void delete(boolean withFiles) {
        // The long press enters edit mode, and the click selects the first book, so only that book
        // is deleted.
        book(home, 0).performLongClick();
        book(home, 0).performClick();
        Shelf.fragment(home).getView().findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除所选图书？", ((TextView) confirm.findViewById(R.id.title_text)).getText().toString());
        CheckBox files = confirm.findViewById(R.id.cb_alarm);
        // The checkbox is clicked only when its state differs from the one wanted, so its starting
        // state does not matter.
        if (files.isChecked() != withFiles) {
            files.performClick();
        }
        confirm.findViewById(R.id.confirm_button).performClick();
        // After the confirmation, edit mode ends and the bottom bar is hidden.
        assertEquals(View.GONE, Shelf.fragment(home).getView().findViewById(R.id.ll_buttom).getVisibility());
    }

    @Test
    public void aChapterThatCannotBeFetchedClosesTheLoadingDialogAndSaysWhy() throws Exception {
        // Book 0 is opened once, then its first chapter file is deleted and the server stopped.
        // The next tap must fetch that chapter and fail.
        Shelf.open(home, 0);
        assertTrue(new File(ChapterPathUtils.getBookPath("1001"), "1.txt").delete());
        server.stop();
        // The field is set to null so teardown does not stop the server a second time.
        server = null;
        Shelf.book(home, 0).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the failure toast, the loading dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A book tapped further on comes first on the shelf, as it does in the stored order.
        ShadowToast.reset();
        // Because the toasts were reset just before, the wait below ends only on this tap's own
        // toast.
        Shelf.book(home, 1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("星海行者 北城旧事 春日来信 宫墙深处", shownNames());
    }
}
