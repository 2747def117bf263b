/*
 * Calls the object registered on the store WebView as "XY_JS" directly from Java, the way the
 * server's pages would from script, and checks what each call opens, shows or saves. openTheStore
 * logs in a user, opens the home screen's store tab and takes the bridge from its WebView, so
 * every test starts from there. Started screens are read from the home activity's shadow. later()
 * goes between calls that open screens, because a second such call within 300 ms is ignored. The
 * last test shows that calls made off the main thread take effect only when the main looper runs.
 */
package com.bj.soft.hreader_lib.bookstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.HreaderTestSupport;
import com.bj.soft.hreader_lib.app.QReaderHomeActivity;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.reader.HReaderBookActivity;
import com.bj.soft.hreader_lib.reader.PurchaseResultHandler;
import com.bj.soft.hreader_lib.utils.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bj.soft.hreader_lib.HreaderTestSupport.follow;
import static com.bj.soft.hreader_lib.HreaderTestSupport.texts;
import static com.bj.soft.hreader_lib.HreaderTestSupport.view;
import static com.bj.soft.hreader_lib.HreaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** window.XY_JS as the server's pages call it: each method called as the page's script would. */
@RunWith(RobolectricTestRunner.class)
public class QReaderJavascriptTest {

    /**
     * Both fields are rebuilt by openTheStore before each test.
     */
    private QReaderHomeActivity home;
    private QReaderJavascript store;

    /** A user's home with the store tab open, and the bridge of its page. */
    @Before
    public void openTheStore() throws Exception {
        HreaderTestSupport.startServer();
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10042";
        ReaderPreferences.setMobileId(user);
        ReaderPreferences.setFindBook("add");
        home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
        view(home, "hreader_ll_find").performClick();
        store = bridge(view(home, "hreader_webview"));
    }

    @Test
    public void readingABookFromTheStorePutsItOnTheShelfAndOpensTheReader() throws Exception {
        // A command is JSON with an Action name and a Data object. Here it asks for chapter 1 of
        // book 1002. The checks below show the chapter file written to disk, the book saved with
        // its name and last chapter id 5, and the reader opened.
        store.web_command("{\"Action\":\"online_reader\",\"Data\":{\"bookId\":\"1002\",\"startChapId\":1}}");

        Intent reader = opened(home);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", reader.getStringExtra("bookId"));
        assertEquals(1, reader.getIntExtra("chapterid", 0));
        assertTrue(new File(PurchaseResultHandler.chapterFilePath("1002", "1")).length() > 0);
        QReaderBookInfo book = ReaderUtils.queryBookById("1002");
        assertEquals("星海行者", book.mBookName);
        assertEquals(5, book.mChapIdlast);
        view(home, "hreader_ll_bookshelf").performClick();
        // The shelf list fills in after the click, so the test waits for the title instead of
        // asserting at once.
        waitFor(() -> texts(view(home, "bookshelf_listview")).contains("星海行者"));
    }

    @Test
    public void aPaidChapterNotBoughtOpensItsPurchasePage() throws Exception {
        store.web_command("{\"Action\":\"online_reader\",\"Data\":{\"bookId\":\"1003\",\"startChapId\":4}}");

        Intent page = opened(home);
        assertEquals(QRPurchaseWebActivity.class.getName(), page.getComponent().getClassName());
        // The purchase URL joins the server URL, the book_order.html path, and the command's book
        // and chapter as bookId=1003&chapterId=4.
        assertEquals(ReaderUtils.getServerUrl() + "ucenter/bookstore/book_order.html?bookId=1003&chapterId=4",
                page.getStringExtra("url"));
        assertEquals("本章需要购买后阅读", ShadowToast.getTextOfLatestToast());
        // The book is saved to the shelf store even though its chapter does not open.
        assertEquals("剑落江南", ReaderUtils.queryBookById("1003").mBookName);
    }

    @Test
    public void aBookOrChapterTheServerLacksOrNoNetworkOpensNothing() throws Exception {
        store.web_command("{\"Action\":\"online_reader\",\"Data\":{\"bookId\":\"9999\"}}");
        // The unknown book's toast arrives after web_command returns, so the test waits for it; no
        // book row is saved.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(ReaderUtils.queryBookById("9999"));

        // Each later() call moves the next command past the 300 ms guard, so it is not dropped as
        // a double tap.
        later();
        store.web_command("{\"Action\":\"online_reader\",\"Data\":{\"bookId\":\"1001\",\"startChapId\":9}}");
        waitFor(() -> "系统繁忙，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));

        later();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the toast can be checked straight after the call, with no wait,
        // and no screen starts.
        store.web_command("{\"Action\":\"online_reader\",\"Data\":{\"bookId\":\"1001\"}}");
        assertEquals("糟糕，网络有点不对劲，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pagesOpenTheirScreensThroughTheBridge() throws Exception {
        String server = ReaderUtils.getServerUrl() + "ucenter/bookstore/";
        // jump_activity takes a path relative to the server, and jump_activity1 takes a full URL.
        // The second call comes within 300 ms of the first, so only the first opens a screen.
        store.jump_activity("ucenter/bookstore/search.html?key=1");
        store.jump_activity1(server + "user.html");
        Activity page = follow(home);
        assertEquals(QReaderWebActivity.class, page.getClass());
        // The path already has a query, so the parameters from ReaderUtils.buildUrlParams follow
        // after an ampersand.
        assertEquals(server + "search.html?key=1&" + ReaderUtils.buildUrlParams(page),
                shadowOf((WebView) view(page, "hreader_webview")).getLastLoadedUrl());
        assertEquals("书架", ((TextView) view(page, "hreader_tv_right")).getText().toString());
        assertNull("a second tap within 300 ms", shadowOf(home).getNextStartedActivity());

        later();
        store.jump_activity1(server + "user.html");
        assertWeb(QReaderWebActivity.class, server + "user.html");
        later();
        store.jump_original_activity(server + "book_order.html");
        assertWeb(QReaderWebActivity.class, server + "book_order.html");
        later();
        store.jump_original_activity("weixin://wap/pay?prepayid=1");
        assertView("weixin://wap/pay?prepayid=1");
        // jump_qqqb, jump_browser and open_chatqq are called with no later() before them, and each
        // one still starts its screen.
        store.jump_qqqb(server + "book_order.html?pay=qq");
        page = follow(home);
        assertEquals(QReaderQQQBActivity.class, page.getClass());
        assertEquals("QQ钱包支付", ((TextView) view(page, "hreader_tv_title")).getText().toString());
        assertTrue(((WebView) view(page, "hreader_webview")).getSettings().getUserAgentString().contains("Chrome"));
        store.jump_browser(server + "index.html");
        assertTrue(assertView(server + "index.html").hasCategory(Intent.CATEGORY_BROWSABLE));
        store.open_chatqq("10001");
        // open_chatqq puts the given number into the mqqwpa chat URI as uin.
        assertView("mqqwpa://im/chat?chat_type=wpa&uin=10001");
    }

    @Test
    public void pageCallsShowTheirMessagesAndControlTheirScreen() throws Exception {
        store.show_toast("欢迎");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("欢迎", ShadowToast.getTextOfLatestToast());
        // getParams returns the query that ReaderUtils.buildParamQuery builds for the home screen,
        // and that query carries the logged-in user id 10042 as v03.
        assertEquals(ReaderUtils.buildParamQuery(home), store.getParams());
        assertTrue(store.getParams().contains("&v03=10042&"));
        store.do_top();
        // The looper must idle because the scroll is posted to the main thread, as the last test
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:scroll(0, 0)", shadowOf((WebView) view(home, "hreader_webview")).getLastLoadedUrl());

        View pager = view(home, "viewpager");
        // "0" makes the pager refuse a touch and "1" lets it take one, as the return value of
        // onTouchEvent for a fresh ACTION_DOWN shows.
        store.setPagesSliderInteractive("0");
        assertFalse(pager.onTouchEvent(down()));
        store.setPagesSliderInteractive("1");
        assertTrue(pager.onTouchEvent(down()));

        // A separate purchase screen is built for the order URL, so that its own bridge shows the
        // dialog and finishes that screen rather than home.
        Activity order = Robolectric.buildActivity(QRPurchaseWebActivity.class, new Intent(home, QRPurchaseWebActivity.class)
                .putExtra("url", ReaderUtils.buildBookOrderUrl("1003", "4"))).setup().get();
        QReaderJavascript page = bridge(view(order, "hreader_webview"));
        page.alertDiaLog("余额不足，请先充值");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("余额不足，请先充值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        page.finsh_activity();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(order.isFinishing());
    }

    @Test
    public void callsMadeOnThePagesThreadScrollAndWarnOnTheScreensThread() throws Exception {
        WebView web = (WebView) view(home, "hreader_webview");
        String shown = shadowOf(web).getLastLoadedUrl();
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<Throwable> failures = new ArrayList<>();
        // The bridge is called from a plain thread, as a WebView calls JavaScript interfaces off
        // the main thread. Any exception is collected so the test thread can report it.
        Thread page = new Thread(() -> {
            try {
                store.do_top();
                store.web_command("{\"Action\":\"online_reader\",\"Data\":{\"bookId\":\"1001\"}}");
            } catch (Throwable e) {
                failures.add(e);
            }
        });
        page.start();
        page.join();

        assertEquals(new ArrayList<Throwable>(), failures);
        // When the thread ends, the WebView has loaded nothing new. Only after the main looper
        // idles do the scroll and the offline toast appear.
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:scroll(0, 0)", shadowOf(web).getLastLoadedUrl());
        assertEquals("糟糕，网络有点不对劲，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmDialogsHandTheClickedButtonToTheirListeners() {
        final List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
        // showConfirmDialog shows its dialog once the looper idles, while createConfirmDialog
        // returns a dialog the caller must show. Both pass the pressed button's id to the
        // listener.
        DialogUtils.showConfirmDialog(home, "提示", "确定吗?", "确定", "取消", listener, listener);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog asked = (AlertDialog) DialogUtils.createConfirmDialog(home, "提示", "确定吗?", "确定", "取消", listener, listener);
        asked.show();
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    static QReaderJavascript bridge(View webView) {
        // The Robolectric shadow keeps the JavaScript interfaces added to a WebView, looked up
        // here by their name.
        return (QReaderJavascript) shadowOf((WebView) webView).getJavascriptInterface("XY_JS");
    }

    /** Past the bridge's 300 ms guard against a double tap. */
    private static void later() throws InterruptedException {
        // 310 ms rather than 300, so the gap is strictly longer than the guard.
        Thread.sleep(310);
    }

    private static MotionEvent down() {
        // A single ACTION_DOWN at (5, 5) at the current uptime; onTouchEvent's result for it shows
        // whether the pager takes touches.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
    }

    private void assertWeb(Class<?> screen, String url) {
        // getNextStartedActivity removes the intent it returns, so each assert helper checks a
        // different started screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    private Intent assertView(String uri) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        return intent;
    }

    private static Intent opened(final Activity activity) throws Exception {
        // The wait peeks so that polling does not consume the intent, which is then taken by the
        // line below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
