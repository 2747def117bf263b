/*
 * Full-screen activity that shows one web page in a QReaderWebView, with a title bar, a progress
 * bar and a network-error overlay. starActivity stores the right-button text and the user agent in
 * static fields, then launches the activity with the URL as the "url" extra. onCreate builds the
 * views, hands the user agent and the webViewLoadResult callback to the web view, and loads the
 * URL. Page events come back through loadResult, which updates the title, the progress bar and the
 * error overlay, and records whether the current page is an index page. Back, from the hardware
 * key or the left button, walks web history until an index page is reached and then closes; the
 * right button closes at once.
 */
package com.bj.soft.hreader_lib.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.QReaderBaseActivity;
import com.bj.soft.hreader_lib.utils.ActivityAnim;

@SuppressLint("NewApi")
public class QReaderWebActivity extends QReaderBaseActivity {
    /**
     * Static so starActivity can set them before any instance exists; initView reads both, so each
     * launch uses the values from the most recent starActivity call.
     */
    private static String mUA = "";
    private static String mRight = "书架";
    private ImageView mBtnNetError;
    QReaderWebView mHReaderWebView;
    LinearLayout mLinPayNetError;
    ProgressBar mProgressBar;
    /**
     * True when the finished page is the bookstore index or a gobackbookshelf URL; goBack then
     * finishes instead of stepping back through history.
     */
    boolean mIsCurIndexPage = false;
    TextView mTvTitle;
    private LinearLayout mLeftBack;
    private TextView mTvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why both calls come
        // ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        // 常亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ReaderUtils.logDebug("devTest","version->"+ReaderUtils.getSdkVersion());
        // setFinishOnTouchOutside exists from API 11, so older versions skip it; false keeps a
        // touch outside the window from closing the activity.
        if (ReaderUtils.getSdkVersion() > 10)
            setFinishOnTouchOutside(false);
        setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_act_wap"));
        initView();
        initListener();
        // initData must run after initView, because loadURL uses the web view that initView looked
        // up and initialised.
        initData();
    }

    /**
     * Reads the "url" extra; a missing intent, missing extras or an empty URL leaves the web view
     * blank with nothing loaded.
     */
    private void initData() {
        String mURL = "";
        Intent mIntent = getIntent();
        if (null != mIntent) {
            Bundle extras = mIntent.getExtras();
            if (null != extras) {
                mURL = extras.getString("url");
            }
        }

        if (!TextUtils.isEmpty(mURL)) {
            loadURL(mURL);
        }
    }

    private void initListener() {
        // Returning true consumes the long press, so the WebView's own long-press handling never
        // runs.
        mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        mHReaderWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                        // Gives the web view focus on each press and release; returning false
                        // still leaves the event to the WebView's normal touch handling.
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        mLeftBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry stops any load in progress and reloads; the QReaderWebView.reload override clears
        // its error flag, and the overlay is hidden once the next page finishes without error.
        mBtnNetError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mHReaderWebView != null) {
                    mHReaderWebView.stopLoading();
                    mHReaderWebView.reload();
                }
            }
        });
    }

    /**
     * Views are found by resource name through ReaderUtils.getResourceId rather than by R
     * constants.
     */
    private void initView() {
        mLeftBack = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_ll_back"));
        mTvTitle = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_title"));
        mTvTitle.setText("");
        mTvRight = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_right"));
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(mRight);
        mHReaderWebView = (QReaderWebView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_webview"));

        mProgressBar = (ProgressBar) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_progressbar"));
        mLinPayNetError = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_net_error"));
        // Setting a listener, even a null one, makes the overlay clickable, so taps on it are
        // consumed instead of reaching the web view below.
        mLinPayNetError.setOnClickListener(null);
        mBtnNetError = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_error_image_retry"));

        mProgressBar.setVisibility(View.INVISIBLE);
        // No view pager is passed; mHandler goes to the web view for its JavaScript bridge, and
        // webViewLoadResult receives every page event.
        if (mHReaderWebView != null)
            mHReaderWebView.init(this, null, mHandler, mUA, webViewLoadResult);

    }

    /**
     * Every message falls to the default branch, so anything posted here is ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };


    private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {

        @Override
        public void loadResult(QReaderWebView webView, int event, Object msg) {

            // EVENT_ON_START, EVENT_ON_FINISH and EVENT_ON_LOAD_URL also arrive here but match no
            // case and are dropped.
            switch (event) {
                // Sent from onPageFinished, not when the title first arrives; the flag is reset
                // first so each finished page decides afresh whether it is an index page.
                case EVENT_ON_RECV_TITLE:
                    mIsCurIndexPage = false;
                    String url = mHReaderWebView.getUrl();
                    ReaderUtils.logDebug("devTest", "webViewLoadResult url:" + url);
                    if (!TextUtils.isEmpty(url)) {
                        if (msg != null) {
                            try {
                                mTvTitle.setText((String) msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // indexOf > 0 needs the marker after the first character: a URL such as
                        // .../page?gobackbookshelf=1 matches, while one that begins with the
                        // marker gives 0 and does not.
                        if (url.toLowerCase().indexOf("gobackbookshelf") > 0) {
                            mIsCurIndexPage = true;
                        } else if (url.startsWith(ReaderUtils.getServerUrl() + "ucenter/bookstore/index.html")) {
                            mIsCurIndexPage = true;
                        }

                    }
                    break;
                // Fired only once the last pending page finishes with the error flag set; the
                // overlay stays visible until EVENT_ON_HIDE_ERROR.
                case EVENT_ON_ERROR: {
                    mLinPayNetError.setVisibility(View.VISIBLE);
                }
                break;
                case EVENT_ON_PROGRESS: {
                    if (msg != null) {
                        // For example, 40 shows the bar at 40, while 100 hides it, so the bar is
                        // only visible while a load is still under way.
                        int percent = (Integer) msg;
                        if (percent == 100) {
                            mProgressBar.setVisibility(View.INVISIBLE);
                        } else {
                            if (mProgressBar.getVisibility() == View.INVISIBLE) {
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                            mProgressBar.setProgress(percent);
                        }
                    }
                }
                break;
                case EVENT_ON_HIDE_ERROR: {
                    mLinPayNetError.setVisibility(View.GONE);
                }
                break;

            }

        }
    };


    /**
     * The tag keeps the URL exactly as passed, before QReaderWebView.loadUrl appends its
     * parameters.
     */
    private void loadURL(String url) {
        mHReaderWebView.clearHistory();
        mHReaderWebView.loadUrl(url);
        mHReaderWebView.setTag(url);
    }

    /**
     * A null context does nothing. An empty right text falls back to "书架"; ua is stored as given,
     * and the web view turns an empty one into "selfclient". The push-left transition is applied
     * after startActivity.
     */
    public static void starActivity(Activity context, String url, String right, String ua) {
        if (null != context) {
            mRight = TextUtils.isEmpty(right) ? "书架" : right;
            mUA = ua;
            Intent intent = new Intent(context, QReaderWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
            ActivityAnim.applyTransition(context, ReaderUtils.getResourceId(context.getApplicationContext(), "anim", "hreader_push_left_in"), ReaderUtils.getResourceId(context.getApplicationContext(), "anim",
                    "hreader_push_left_out"));
        }
    }

    /**
     * For example, after two link taps from a non-index start page, back steps twice through
     * history and then finishes; on an index page it finishes at once, whatever history remains.
     */
    final void goBack() {
        if (mHReaderWebView.canGoBack() && !mIsCurIndexPage) {
            mHReaderWebView.goBack();
        } else {
            mIsCurIndexPage = false;
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every close, whether from a button or from back, passes through here, so the push-right exit
     * animation pairs with the push-left entry in starActivity.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityAnim.applyTransition(this,
                ReaderUtils.getResourceId(getApplicationContext(), "anim", "hreader_push_right_in"),
                ReaderUtils.getResourceId(getApplicationContext(), "anim", "hreader_push_right_out"));
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
