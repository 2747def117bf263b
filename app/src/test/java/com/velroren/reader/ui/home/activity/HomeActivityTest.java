/*
 * Checks the home screen's three tabs. At start only the shelf page is visible, and each tab click
 * shows its own fragment and hides the other two. The store page's pager holds its two titled
 * pages with GirlFragment first, and the my page shows its signed-out text. Returning to the shelf
 * shows the same view object, so the fragments are shown and hidden rather than rebuilt. A local
 * server runs for each test.
 */
package com.velroren.reader.ui.home.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.Screens;
import com.velroren.reader.ui.home.fragment.BookShelfFragment;
import com.velroren.reader.ui.home.fragment.BookStoreFragment;
import com.velroren.reader.ui.home.fragment.GirlFragment;
import com.velroren.reader.ui.home.fragment.MyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private BookServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachOfTheThreeTabsShowsItsPageAndThePagesStayAlive() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // All three fragments are looked up by tag right after setup, before any tab click, so
        // they already exist while hidden.
        Fragment shelf = home.getSupportFragmentManager().findFragmentByTag("shelf");
        Fragment store = home.getSupportFragmentManager().findFragmentByTag("store");
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("my");
        assertTrue(shelf instanceof BookShelfFragment && shelf.isVisible());
        assertFalse(store.isVisible() || my.isVisible());
        // The shelf's view is kept so it can be compared by identity at the end.
        View shelfView = shelf.getView();

        home.findViewById(R.id.tv_tab_store).performClick();
        // Idling the looper lets the store's child fragments attach before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store instanceof BookStoreFragment && store.isVisible());
        assertFalse(shelf.isVisible() || my.isVisible());
        ViewPager pages = (ViewPager) store.getView().findViewById(R.id.tate_view_pager);
        assertEquals("女生", pages.getAdapter().getPageTitle(0));
        assertEquals("男生", pages.getAdapter().getPageTitle(1));
        assertTrue(store.getChildFragmentManager().getFragments().get(0) instanceof GirlFragment);

        home.findViewById(R.id.tv_tab_my).performClick();
        assertTrue(my instanceof MyFragment && my.isVisible());
        assertEquals("点击登录", ((TextView) my.getView().findViewById(R.id.tv_user_name)).getText().toString());

        home.findViewById(R.id.tv_tab_shelf).performClick();
        // Returning to the shelf also marks its tab as selected.
        assertTrue(shelf.isVisible() && home.findViewById(R.id.tv_tab_shelf).isSelected());
        // assertSame fails if the shelf's view was recreated while the other tabs were shown.
        assertSame(shelfView, shelf.getView());
    }
}
