/*
 * Checks Splsh2Activity, the ad screen OpenActivity hands over to. It covers skipping, the
 * countdown running out, and a tap opening the screen its url type names. Each ad comes from
 * showAd, which sets the server's configuration to one ad and lets OpenActivity start. showAd then
 * builds the ad screen from the very intent OpenActivity started, so its extras match the app's
 * own. nextScreen reads the ad screen's queue of started screens.
 */
package com.velroren.reader.ui.login.activity;

import android.content.Intent;
import android.os.Looper;

import com.velroren.reader.Screens;
import com.velroren.reader.R;
import com.velroren.reader.bean.SplshBean;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.BooksTypeMoreActivity;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.home.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Splsh2ActivityTest {

    private BookServer server;

    /**
     * Permissions are granted for every test, so OpenActivity goes straight to the ad rather than
     * to the permission request.
     */
    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
        Screens.grantPermissions();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The ad screen OpenActivity opens when the server's configuration is this one ad. */
    private static ActivityController<Splsh2Activity> showAd(int urlType, String paras, int seconds) throws Exception {
        // The configuration is one line of "type,paras,seconds". For example, 1,2001,5 is a type 1
        // ad for book 2001 shown for five seconds.
        Screens.setSplashAds(urlType + "," + paras + "," + seconds);
        Intent ad = Screens.nextStarted(Robolectric.buildActivity(OpenActivity.class).setup().get());
        return Robolectric.buildActivity(Splsh2Activity.class, ad).setup();
    }

    private static String nextScreen(Splsh2Activity ad) {
        Intent next = shadowOf(ad).getNextStartedActivity();
        // Null while the ad screen has started nothing, which lets the countdown test check that
        // home has not opened early.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void skipGoesHome() throws Exception {
        Splsh2Activity ad = showAd(1, "2001", 5).get();
        ad.findViewById(R.id.tv_end).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(ad));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void goesHomeWhenTheAdsSecondsAreUp() throws Exception {
        Splsh2Activity ad = showAd(1, "2001", 3).get();
        // For a 3 s ad, 2.9 s of looper time is not enough. Another 0.2 s, 3.1 s in all, passes
        // the end, and home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextScreen(ad));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(), nextScreen(ad));
    }

    @Test
    public void aTapOpensWhatTheAdIsForAndComingBackGoesHome() throws Exception {
        ActivityController<Splsh2Activity> book = showAd(1, "2001", 3);
        book.get().findViewById(R.id.iv_splsh).performClick();
        Intent opened = shadowOf(book.get()).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra("book_id"));
        // Pausing and resuming stands for the user coming back from the book page, after which the
        // ad screen is expected to go home.
        book.pause().resume();
        assertEquals(HomeActivity.class.getName(), nextScreen(book.get()));

        // Url type 2 opens a type list, with paras passed on as typeid.
        Splsh2Activity type = showAd(2, "4", 3).get();
        type.findViewById(R.id.iv_splsh).performClick();
        opened = shadowOf(type).getNextStartedActivity();
        assertEquals(BooksTypeMoreActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("typeid"));

        // Url type 3 opens a web page; the paras "ad" reaches WebViewActivity as a full address
        // ending in /site/ad.
        Splsh2Activity page = showAd(3, "ad", 3).get();
        page.findViewById(R.id.iv_splsh).performClick();
        opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8091/site/ad", ((SplshBean) opened.getSerializableExtra("pic_url")).getParas());

        // 7 is none of the types above, so the tap is expected to lead straight home.
        Splsh2Activity nothing = showAd(7, "0", 3).get();
        nothing.findViewById(R.id.iv_splsh).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(nothing));
    }
}
