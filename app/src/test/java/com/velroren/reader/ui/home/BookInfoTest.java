/*
 * Tests the book details screen against a book server started before and stopped after each test
 * at the app's port. Each test builds BookInfoActivity from an intent extra, waits until the
 * server's answers fill the screen, then clicks its buttons and checks texts, toasts, the shelf
 * table, saved chapter files and the intents it starts.
 */
package com.velroren.reader.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.Screens;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.ChapterListActivity;
import com.velroren.reader.ui.reader.HReaderBookActivity;
import com.velroren.reader.utils.ChapterPathUtils;
import com.velroren.reader.utils.file.FileSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookInfoTest {

    private BookServer server;

    @Before
    public void startServer() throws Exception {
        // Screens.startServer listens at BookServer.APP_PORT, the address the app's requests go
        // to.
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        // Stopping frees the port for the next test's server.
        server.stop();
    }

    private static String text(BookInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsFromABookIdShowTheBookAndStartReadingItsFirstChapter() throws Exception {
        // Only an id is passed, so the screen must fetch the book; the wait checks its name,
        // chapter count and six related books.
        ActivityController<BookInfoActivity> details = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("book_id", "2002"))
                .setup();
        BookInfoActivity info = details.get();
        Waits.until(() -> "宫墙深处".equals(text(info, R.id.tv_book_name)) && "目录 共5章".equals(text(info, R.id.tv_contents))
                && Waits.names((RecyclerView) info.findViewById(R.id.rc_more)).size() == 6);
        assertEquals("顾言", text(info, R.id.tv_author));
        // The first tap stores the book in the shelf table; the second meets the duplicate check
        // and only shows a toast.
        info.findViewById(R.id.tv_add_shelf).performClick();
        assertTrue(new BookInfoDao(info).bookExist(2002));
        info.findViewById(R.id.tv_add_shelf).performClick();
        assertEquals("已经添加到书架，请勿重复添加", ShadowToast.getTextOfLatestToast());

        // A book with no shelf entry starts at chapter 1, whose text must be saved on disk once
        // the reader starts.
        info.findViewById(R.id.tv_read).performClick();
        Intent reader = Waits.started(info);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        BookInfo read = (BookInfo) reader.getSerializableExtra("read_book");
        assertEquals(2002, read.getBookId());
        assertEquals(1, read.getChapId());
        assertTrue(new File(FileSaver.getChapterPath("2002", 1)).exists());

        // Left while a chapter downloads, the screen opens no reader when it comes.
        info.getPresenter().downFileIntoSDcard(ChapterPathUtils.getBookPath("2002"),
                "http://127.0.0.1:" + BookServer.APP_PORT + "/files/2002/2.txt", "2.txt");
        // Destroying the screen mid-download; nextStarted runs the looper up to 5 s, so a late
        // reader start would be seen.
        details.pause().stop().destroy();
        assertNull(Screens.nextStarted(info));
    }

    @Test
    public void aChapterListThatCannotBeSavedClosesTheLoadingAndSaysWhy() throws Exception {
        // A plain file at the book folder's path leaves no usable folder, so saving the chapter
        // list there fails.
        File folder = new File(ChapterPathUtils.getBookPath("2002"));
        folder.getParentFile().mkdirs();
        // createNewFile gives false when the path already exists, so this also asserts the path
        // was free.
        assertTrue(folder.createNewFile());
        BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("book_id", "2002"))
                .setup().get();
        Waits.until(() -> "目录 共5章".equals(text(info, R.id.tv_contents)));
        info.findViewById(R.id.tv_read).performClick();
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the very message FileSaver.saveToFile throws, showing the failure
        // reaches the screen unchanged.
        assertEquals("Saving chapterInfo.json failed", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be closed rather than left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShelvedBookResumesAtItsChapterAndItsContentsOpenTheChapterList() throws Exception {
        // Fetches the book through the same service the app uses, blocking for its first answer.
        BooksBean book = new ReaderService().getBookInfo("1003").blockingFirst().getBody();
        BookInfo shelved = new BookInfo();
        shelved.setBookId(1003);
        shelved.setBookName(book.getBookName());
        // Shelved at chapter 3, so reading must resume there rather than at 1.
        shelved.setChapId(3);
        new BookInfoDao(RuntimeEnvironment.getApplication()).addBook(shelved);
        // This time the whole book object is passed under "bookinfo", the screen's other way in.
        BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("bookinfo", book))
                .setup().get();
        Waits.until(() -> "目录 共5章".equals(text(info, R.id.tv_contents)));

        info.findViewById(R.id.tv_read).performClick();
        assertEquals(3, ((BookInfo) Waits.started(info).getSerializableExtra("read_book")).getChapId());

        // The contents tap hands the chapter list the id as text, the name, the chapter count and
        // the book itself.
        info.findViewById(R.id.tv_contents).performClick();
        Intent contents = Waits.started(info);
        assertEquals(ChapterListActivity.class.getName(), contents.getComponent().getClassName());
        assertEquals("1003", contents.getStringExtra("book_id"));
        assertEquals("剑落江南", contents.getStringExtra("book_name"));
        assertEquals(5, contents.getIntExtra("book_chapter_size", 0));
        assertEquals(1003, ((BooksBean) contents.getSerializableExtra("bookinfo")).getBookId());
    }
}
