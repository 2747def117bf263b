/*
 * Drives the home screen's store tab under Robolectric against a local book server and checks what
 * its two pages show and where their taps lead. Setup opens the store tab and takes the first two
 * child fragments of the "store" fragment as the girl and boy pages. It then blocks until all five
 * lists on both pages hold books and both banners have adapters. Each test reads those views
 * through the list, refresh and banner helpers, which need the page's view to exist.
 */
package com.velroren.reader.ui.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.Screens;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.BooksTypeMoreActivity;
import com.velroren.reader.ui.home.activity.FindBooksActivity;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.home.fragment.BoyFragment;
import com.velroren.reader.ui.home.fragment.GirlFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import server.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {

    /**
     * These are the lists each page holds. Setup waits on every one of them for both pages, so a
     * list that stays empty makes setup fail once Waits.until gives up.
     */
    private static final int[] LISTS = {R.id.rc_classify1, R.id.rc_classify2, R.id.rc_classify3, R.id.rc_classify4,
            R.id.rc_classify5};

    private BookServer server;
    private HomeActivity home;
    private Fragment girl;
    private Fragment boy;

    @Before
    public void openTheStore() throws Exception {
        // The server is started before the activity, so the activity's first requests find it
        // running.
        server = Screens.startServer();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The store tab is shown before its child pages are read below.
        home.findViewById(R.id.tv_tab_store).performClick();
        Fragment store = home.getSupportFragmentManager().findFragmentByTag("store");
        // The child fragment list can be null until the pages are attached, so the test waits here
        // before indexing it.
        Waits.until(() -> store.getChildFragmentManager().getFragments() != null);
        List<Fragment> pages = store.getChildFragmentManager().getFragments();
        // Index 0 is taken as the girl page and index 1 as the boy page. The first test checks
        // these types.
        girl = pages.get(0);
        boy = pages.get(1);
        // This loops the main looper until all ten lists (five per page) hold at least one name
        // and both banners have an adapter. At that point every first load has answered.
        Waits.until(() -> {
            for (int list : LISTS) {
                if (Waits.names(list(girl, list)).isEmpty() || Waits.names(list(boy, list)).isEmpty()) {
                    return false;
                }
            }
            return banner(girl).getAdapter() != null && banner(boy).getAdapter() != null;
        });
    }

    /**
     * The banner view's first child is the ViewPager that holds its slides. The cast fails if the
     * layout puts some other view there.
     */
    private static ViewPager banner(Fragment page) {
        return (ViewPager) ((ViewGroup) page.getView().findViewById(R.id.banner)).getChildAt(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static RecyclerView list(Fragment page, int id) {
        return (RecyclerView) page.getView().findViewById(id);
    }

    private static SwipeRefreshLayout refresh(Fragment page) {
        return (SwipeRefreshLayout) page.getView().findViewById(R.id.refresh);
    }

    @Test
    public void bothPagesShowTheirListsAndTheSpinnerStops() {
        assertTrue(girl instanceof GirlFragment && boy instanceof BoyFragment);
        // assertEquals compares lists element by element, so both the order of the books and their
        // count must match.
        assertEquals(Arrays.asList("春日来信", "宫墙深处", "云上的猫", "雨巷伞铺", "灯塔守望", "旧书店的约定"),
                Waits.names(list(girl, R.id.rc_classify1)));
        assertEquals(Arrays.asList("宫墙深处"), Waits.names(list(girl, R.id.rc_classify4)));
        assertEquals(Arrays.asList("北城旧事", "星海行者", "剑落江南"), Waits.names(list(boy, R.id.rc_classify1)));
        assertEquals(Arrays.asList("星海行者"), Waits.names(list(boy, R.id.rc_classify5)));
        // Once its lists are filled, neither page may still show the refresh spinner.
        assertFalse(refresh(girl).isRefreshing() || refresh(boy).isRefreshing());
        assertEquals(3, banner(girl).getAdapter().getCount());
        assertEquals(3, banner(boy).getAdapter().getCount());
    }

    @Test
    public void addingABookAfterAPullPutsThatBookOnTheShelf() throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call onRefresh just as a pull would, with no touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh(boy))).onRefresh();
        // The test waits for the refresh to finish before tapping, so the row it taps comes from
        // the reloaded list.
        Waits.until(() -> !refresh(boy).isRefreshing());
        // This taps the add button of row 2 in the boy page's first list. In that list row 2 is
        // the third name, the book checked as 1003 below.
        Waits.tap(list(boy, R.id.rc_classify1), 2, R.id.ll_add_book);
        // This accepts the confirmation dialog that the add button opens.
        Waits.confirm();
        // The shelf list is taken from the "shelf" fragment of the same activity, so the added
        // book has to reach another tab.
        RecyclerView shelf = (RecyclerView) home.getSupportFragmentManager().findFragmentByTag("shelf").getView()
                .findViewById(R.id.rc_books);
        // The test waits first for the database row and then for the shelf adapter's data,
        // matching the book by name in that data's toString.
        Waits.until(() -> new BookInfoDao(home).bookExist(1003));
        Waits.until(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) shelf.getAdapter()).getData()
                .toString().contains("剑落江南"));
    }

    @Test
    public void aBookOpensItsDetailsItsTypeItsBooksAndTheBarTheSearch() throws Exception {
        // A view id of 0 taps row 1's whole item in the girl page's second list.
        Waits.tap(list(girl, R.id.rc_classify2), 1, 0);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the whole book object under "bookinfo". Its name must equal
        // the name of the row that was tapped.
        BooksBean book = (BooksBean) details.getSerializableExtra("bookinfo");
        assertEquals(Waits.names(list(girl, R.id.rc_classify2)).get(1), book.getBookName());
        // A tap on the boy banner's first slide starts the details screen with only a "book_id"
        // string.
        banner(boy).getChildAt(0).performClick();
        assertEquals("1001", shadowOf(home).getNextStartedActivity().getStringExtra("book_id"));

        // The type label on row 1 of the boy page's first list starts the type list, with the
        // type's name in "typebook".
        Waits.tap(list(boy, R.id.rc_classify1), 1, R.id.tv_type);
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals("科幻", more.getStringExtra("typebook"));
        // The type activity is built from the very intent that was started, so its load is checked
        // from end to end.
        BooksTypeMoreActivity type = Robolectric.buildActivity(BooksTypeMoreActivity.class, more).setup().get();
        RecyclerView books = (RecyclerView) type.findViewById(R.id.rc_more_books);
        Waits.until(() -> Waits.names(books).equals(Arrays.asList("星海行者")));
        // Two children means one book row plus the footer at index 1, which shows the end-of-list
        // text.
        Waits.until(() -> books.getChildCount() == 2
                && "没有更多了".equals(((TextView) books.getChildAt(1)).getText().toString()));

        // The search bar is looked up in the "store" fragment's own view, not in either page.
        home.getSupportFragmentManager().findFragmentByTag("store").getView().findViewById(R.id.ll_find_books)
                .performClick();
        assertEquals(FindBooksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent()
                .getClassName());
    }
}
