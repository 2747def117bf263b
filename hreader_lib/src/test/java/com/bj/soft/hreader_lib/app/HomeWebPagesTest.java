/*
 * Checks the home activity's store and "mine" tabs and its three separate web screens. Each screen
 * must load its page from the server's bookstore folder with the reader's query parameters
 * appended. Each must show load progress and a network-error overlay whose button reloads the
 * page. No real page loads under Robolectric, so the tests call the WebViewClient and
 * WebChromeClient callbacks themselves, through the shadow. The search screen is checked to close
 * on back even when its page has history.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bookstore.QRSearchWebActivity;
import com.bj.soft.hreader_lib.bookstore.QReaderQQQBActivity;
import com.bj.soft.hreader_lib.bookstore.QReaderWebActivity;
import com.bj.soft.hreader_lib.bookstore.QReaderWebView;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.setting.HReaderSettingAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.bj.soft.hreader_lib.HreaderTestSupport.follow;
import static com.bj.soft.hreader_lib.HreaderTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's store and "mine" pages, the search page and the web pages' shells. */
@RunWith(RobolectricTestRunner.class)
public class HomeWebPagesTest {

    private QReaderHomeActivity home;
    /**
     * Address prefix of the server's bookstore pages, to which each test adds a page name.
     */
    private String pages;

    @Before
    public void openHome() {
        pages = ReaderUtils.getServerUrl() + "ucenter/bookstore/";
        // Set before home is built, as the shelf helper in the home tests does. The first-run test
        // there finds this same value once recommended books arrive.
        ReaderPreferences.setFindBook("add");
        home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
    }

    @Test
    public void theStoreAndMineTabsLoadTheServersPagesWithTheReadersParameters() {
        view(home, "hreader_ll_find").performClick();
        assertEquals(1, home.pager.getCurrentItem());
        // The store is pager page 1. Its WebView must have loaded index.html followed by the
        // parameters buildUrlParams gives for this activity.
        assertEquals(pages + "index.html?" + ReaderUtils.buildUrlParams(home), shadowOf(home.findWebView).getLastLoadedUrl());

        // Selecting page 2 directly, without tapping its tab, is enough for the mine WebView to
        // load user.html.
        home.pager.setCurrentItem(2);
        assertEquals(pages + "user.html?" + ReaderUtils.buildUrlParams(home), shadowOf(home.mineWebView).getLastLoadedUrl());
    }

    @Test
    public void everyWebPageShowsItsProgressAndAnErrorOverlayWhoseButtonReloads() throws Exception {
        view(home, "hreader_ll_find").performClick();
        showsProgressAndReloadsAfterAnError(home.findWebView, home.findProgressBar, home.findNetErrorLayout,
                view(home, "hreader_btn_net_error_retry"));
        view(home, "hreader_ll_user").performClick();
        showsProgressAndReloadsAfterAnError(home.mineWebView, home.mineProgressBar, home.mineNetErrorLayout,
                view(home, "hreader_btn_net_error_retry2"));

        // Three screens are started in a row. The loop takes them back from home in start order:
        // web page, search, wallet.
        QReaderWebActivity.starActivity(home, pages + "user.html", "", "");
        QRSearchWebActivity.starActivity(home, pages + "search.html", "");
        QReaderQQQBActivity.starActivity(home, pages + "book_order.html?pay=qq", "", "");
        for (int screen = 0; screen < 3; screen++) {
            Activity page = follow(home);
            // All three screens use the same view ids for the WebView, progress bar, error overlay
            // and retry image.
            showsProgressAndReloadsAfterAnError((WebView) view(page, "hreader_webview"), view(page, "hreader_progressbar"),
                    view(page, "hreader_net_error"), view(page, "hreader_error_image_retry"));
        }
    }

    @Test
    public void theSearchIconOpensTheSearchPageWhereBackCloses() throws Exception {
        view(home, "hreader_tv_right").performClick();

        Activity search = follow(home);
        assertEquals(QRSearchWebActivity.class, search.getClass());
        WebView web = (WebView) view(search, "hreader_webview");
        assertEquals(pages + "search.html?" + ReaderUtils.buildUrlParams(home), shadowOf(web).getLastLoadedUrl());
        assertEquals("书架", ((TextView) view(search, "hreader_tv_right")).getText().toString());
        // The page reports it can go back and has finished loading. Even so, back must close the
        // search screen without calling goBack.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        search.onBackPressed();
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertTrue(search.isFinishing());

        view(home, "hreader_ll_user").performClick();
        view(home, "hreader_tv_right").performClick();
        // On the mine tab the same title view opens settings instead of search.
        assertEquals(HReaderSettingAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWebViewWithoutALoadListenerFinishesItsPages() {
        // Built with a null load listener. The test passes if the callbacks below throw nothing;
        // it makes no assertions.
        QReaderWebView web = new QReaderWebView(home, null);
        web.init(home, null, new Handler(), "", null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = pages + "index.html";

        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
        client.onPageFinished(web, url);
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
    }

    /** The page's progress shows until it is whole; a failed load shows the overlay, whose button reloads the page. */
    private static void showsProgressAndReloadsAfterAnError(WebView web, View bar, View overlay, View retry) {
        ShadowWebView shadow = shadowOf(web);
        WebChromeClient chrome = shadow.getWebChromeClient();
        WebViewClient client = shadow.getWebViewClient();
        // At 40 the bar must be visible and show 40, and at 100 it must turn invisible.
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, ((ProgressBar) bar).getProgress());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        String url = web.getUrl();
        // The error comes between start and finish, the order a WebView uses. The overlay is
        // checked only after onPageFinished.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        retry.performClick();
        // Each call gets a different WebView, so its reload count starts at 0 and one click must
        // make it 1.
        assertEquals(1, shadow.getReloadInvocations());
        // A load with no error must hide the overlay again.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
