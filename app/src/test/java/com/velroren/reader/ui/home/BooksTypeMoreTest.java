/*
 * Checks how a type's book list pages when page two fails. With the server stopped, scrolling past
 * the ten first-page rows turns the footer at position 10 into a retry row and leaves page one
 * unchanged. With the server restarted, tapping that footer appends an eleventh book, and the
 * footer moves to position 11 with the end text. The server is started inside the test because it
 * is replaced partway through; @After stops whichever instance is current.
 */
package com.velroren.reader.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.Screens;
import com.velroren.reader.ui.home.activity.BooksTypeMoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BookServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BooksTypeMoreTest {

    private BookServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The text of the list's "load more" row at that position; null while the row is not laid out. */
    private static String footer(RecyclerView books, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. Callers
        // therefore keep waiting, rather than cast a missing view.
        RecyclerView.ViewHolder row = books.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView).getText().toString();
    }

    @Test
    public void scrollingToTheEndAsksForPageTwoAgainAfterItFailed() throws Exception {
        server = Screens.startServer();
        Intent type = new Intent().putExtra("typeid", "4").putExtra("typebook", "言情");
        BooksTypeMoreActivity more = Robolectric.buildActivity(BooksTypeMoreActivity.class, type).setup().get();
        RecyclerView books = (RecyclerView) more.findViewById(R.id.rc_more_books);
        Waits.until(() -> Waits.names(books).size() == 10);
        List<String> pageOne = Waits.names(books);

        server.stop();
        // Position 10 is the footer right after ten books. Bringing it on screen starts the
        // request for page two, which fails while the server is down.
        books.scrollToPosition(10);
        Waits.until(() -> "加载失败，点击重试".equals(footer(books, 10)));
        assertEquals(pageOne, Waits.names(books));

        server = Screens.startServer();
        // A view id of 0 taps the whole footer row, which asks for page two again.
        Waits.tap(books, 10, 0);
        Waits.until(() -> Waits.names(books).size() == 11);
        assertEquals(pageOne, Waits.names(books).subList(0, 10));
        assertEquals("冬日围巾", Waits.names(books).get(10));
        books.scrollToPosition(11);
        Waits.until(() -> "没有更多了".equals(footer(books, 11)));
    }
}
