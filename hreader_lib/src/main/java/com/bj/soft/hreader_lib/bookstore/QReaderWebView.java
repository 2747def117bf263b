/*
 * WebView subclass that sets up its own settings, JavaScript bridge and clients in init, and
 * reports page events to one QReaderWebViewLoad listener. Navigation that the page starts goes
 * through shouldOverrideUrlLoading, which hands weixin pay URLs to an external app, lets PayTask
 * intercept others, and loads the rest itself through the overridden loadUrl, which appends
 * ReaderUtils parameters. Error reporting rests on two shared fields: mIsErrorPage, set by
 * onReceivedError and cleared by loadUrl, postUrl and reload, and mPageStartCount, which counts
 * started but unfinished pages so the error event fires only when the last one finishes. init must
 * run before any load, since loadUrl reads mActivity.
 */
package com.bj.soft.hreader_lib.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.app.statistic.ReaderUtils;
import com.alipay.sdk.util.H5PayResultModel;
import com.bj.soft.hreader_lib.widget.HReaderViewPager;

@SuppressLint("SetJavaScriptEnabled")
public class QReaderWebView extends WebView {

    /**
     * Receives every event; each call site checks it for null, so init may be given null.
     */
    QReaderWebViewLoad mHPayWebViewLoad;
    boolean mIsErrorPage;
    /**
     * Pages started but not yet finished; onPageStarted clamps a negative count to 0 before
     * incrementing it, and onPageFinished decrements it.
     */
    int mPageStartCount;
    Activity mActivity;


    public static final String DEFAULT_UA = "Mozilla/5.0 (Linux; Android 5.1; OPPO R9m Build/LMY47I; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.121 Mobile Safari/537.36";

    public QReaderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InlinedApi")
    public void init(Activity activity, HReaderViewPager viewPager, Handler payHandler, String ua, QReaderWebViewLoad hPayWebViewLoad) {

        mHPayWebViewLoad = hPayWebViewLoad;
        mIsErrorPage = false;
        mPageStartCount = 0;
        mActivity = activity;
        WebSettings ws = getSettings();
        // An empty ua falls back to the fixed string "selfclient".
        if (TextUtils.isEmpty(ua))
            ws.setUserAgentString("selfclient");
        else
            ws.setUserAgentString(ua);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);
        // LOAD_NO_CACHE fetches every page from the network rather than serving it from the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setBuiltInZoomControls(false);
        // Exposes a QReaderJavascript object to page scripts under the name XY_JS, built from the
        // host activity, the view pager, this view and the given handler.
        addJavascriptInterface(
                new QReaderJavascript(activity, viewPager, this,
                        payHandler), "XY_JS");
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // Resends the form data without asking, so a reloaded POST page is submitted again
                // silently.
                resend.sendToTarget();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                String title = view.getTitle();
                ReaderUtils.logDebug("devTest", "onPageFinished title:" + title);
                // Titles beginning with that prefix are replaced by "书城" before the title event is
                // sent.
                if (!TextUtils.isEmpty(title) && title.startsWith("wap.dm.10086.cn"))
                    title = "书城";
                ReaderUtils.logDebug("devTest", "onPageFinished url:" + url);
                // Decrementing before the checks below means mPageStartCount == 0 marks the last
                // outstanding page. Events then go out in order: title, hide-error when no error
                // is flagged, error when flagged with no page pending (which also clears the
                // flag), and finish.
                mPageStartCount--;
                if (mHPayWebViewLoad != null) {
                    mHPayWebViewLoad.loadResult(QReaderWebView.this,
                            QReaderWebViewLoad.EVENT_ON_RECV_TITLE, title);
                }
                if (!mIsErrorPage && mHPayWebViewLoad != null) {

                    mHPayWebViewLoad.loadResult(QReaderWebView.this,
                            QReaderWebViewLoad.EVENT_ON_HIDE_ERROR, url);
                }
                if (mIsErrorPage) {
                    // For example, a page that redirects starts twice (count 2); an error on the
                    // first load leaves the flag set, and the error event waits until the second
                    // finish brings the count to 0.
                    if (mPageStartCount == 0) {
                        if (mHPayWebViewLoad != null)
                            mHPayWebViewLoad.loadResult(QReaderWebView.this,
                                    QReaderWebViewLoad.EVENT_ON_ERROR, -1);
                        mIsErrorPage = false;
                    }
                }
                if (mHPayWebViewLoad != null)
                    mHPayWebViewLoad.loadResult(QReaderWebView.this,
                            QReaderWebViewLoad.EVENT_ON_FINISH, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                ReaderUtils.logDebug("devTest", "onLoadResource url:" + url);
                super.onLoadResource(view, url);
                if (!TextUtils.isEmpty(url)) {
                    // Any resource with this scheme is handed to the system as an ACTION_VIEW
                    // intent; if no app handles it, the exception is printed and the page carries
                    // on.
                    if (url.startsWith("mqqapi://forward/url")) {

                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri
                                    .parse(url);
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ReaderUtils.logDebug("devTest", "onPageStarted:" + url);
                if (mPageStartCount < 0)
                    mPageStartCount = 0;
                mPageStartCount++;

                if (mHPayWebViewLoad != null)
                    mHPayWebViewLoad.loadResult(QReaderWebView.this,
                            QReaderWebViewLoad.EVENT_ON_START, url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                ReaderUtils.logDebug("devTest", "onReceivedError:");
                // Stops the load and clears the view; the overlay itself is shown later, from
                // onPageFinished.
                mIsErrorPage = true;
                view.stopLoading();
                view.clearView();
                // Below API 14 only, the two checks together turn a count of 0 into 1 (set to 2,
                // then decremented) and lower a positive count by one, so 3 becomes 2. From API 14
                // on, the count is left unchanged.
                if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 14) {
                    if (mPageStartCount == 0)
                        mPageStartCount = 2;
                }
                if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 14) {
                    if (mPageStartCount > 0)
                        mPageStartCount--;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with an invalid certificate is
                // not shown.
                handler.cancel();
                ReaderUtils.logDebug("devTest", "onReceivedSslError:");
            }

            /**
             * view 是QReaderWebView本身
             */
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    String url) {
                ReaderUtils.logDebug("devTest",
                        "shouldOverrideUrlLoading:" + url);

                // Pay URLs with this scheme open an external app through ACTION_VIEW when
                // ReaderUtils reports it installed; otherwise a long toast appears and nothing
                // loads.
                if (url.startsWith("weixin://wap/pay?")) {
                    boolean isWeixinInstalled = ReaderUtils.isWeixinInstalled(mActivity);
                    if (isWeixinInstalled) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri
                                    .parse(url);
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mActivity, "微信未安装或版本小于6.02",
                                Toast.LENGTH_LONG).show();
                    }

                } else {
                    // PayTask decides whether the URL is a payment page; when it intercepts, the
                    // result callback later loads the returned URL, if there is one.
                    PayTask task = new PayTask(mActivity);
                    boolean isIntercepted = task.payInterceptorWithUrl(url,
                            true, new H5PayCallback() {
                                @Override
                                public void onPayResult(final H5PayResultModel result) {

                                    final String url = result.getReturnUrl();

                                    ReaderUtils.logDebug("devTest", "result.getReturnUrl()---:" + result.getReturnUrl());

                                    if (!TextUtils.isEmpty(url)) {

                                        // WebView calls must be made on the UI thread, so the load
                                        // is posted there whatever thread delivers the result.
                                        mActivity.runOnUiThread(new Runnable() {

                                            public void run() {
                                                view.loadUrl(url);
                                            }
                                        });
                                    }
                                }
                            });

                    ReaderUtils.logDebug("devTest",
                            "isIntercepted---:" + isIntercepted);
                    // When not intercepted, the URL is loaded through the overridden loadUrl,
                    // which adds the ReaderUtils parameters.
                    if (!isIntercepted) {
                        view.loadUrl(url);
                    }
                }

                if (mHPayWebViewLoad != null) {

                    mHPayWebViewLoad.loadResult(QReaderWebView.this,
                            QReaderWebViewLoad.EVENT_ON_LOAD_URL, url);
                }

                // Returning true stops WebView from loading the URL itself, so every navigation
                // takes one of the paths above; the listener still receives EVENT_ON_LOAD_URL for
                // each of them.
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ReaderUtils.logDebug("devTest", "onProgressChanged:" + newProgress);
                // Progress goes to the listener as an Integer from 0 to 100.
                if (mHPayWebViewLoad != null)
                    mHPayWebViewLoad.loadResult(QReaderWebView.this,
                            QReaderWebViewLoad.EVENT_ON_PROGRESS, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Every load made here, including those from shouldOverrideUrlLoading and the pay callback,
     * gets ReaderUtils parameters appended; mActivity must already be set by init, or the call
     * throws a NullPointerException.
     */
    @Override
    public void loadUrl(String url) {
        ReaderUtils.logDebug("devTest", "loadurl url:" + url);
        super.loadUrl(ReaderUtils
                .appendUrlParams(mActivity.getApplicationContext(), url));
        mIsErrorPage = false;
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        ReaderUtils.logDebug("devTest", "postUrl url:" + url);
        // Unlike loadUrl, the URL is posted without any appended parameters.
        super.postUrl(url, postData);
        mIsErrorPage = false;
    }

    @Override
    public void reload() {
        super.reload();
        mIsErrorPage = false;
    }

}
