/*
 * Shows a payment web page in a QReaderWebView under a fixed title, with a progress bar and a
 * network-error panel. starActivity saves the right-button label and a user-agent value in static
 * fields and passes the URL as an intent extra. onCreate finds the views, hands the user-agent and
 * load callback to the web view, attaches listeners and loads the URL. Load events update the
 * progress bar and error panel and recompute mIsCurIndexPage. Back, from any source, closes the
 * screen rather than walking web history.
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
public class QReaderQQQBActivity extends QReaderBaseActivity {
	private LinearLayout mLeftBack;
	private TextView mTvTitle, mTvRight;
	/**
	 * Shared by all instances, so the latest starActivity call decides the label. Empty input
	 * falls back to the shelf label.
	 */
	private static String mRight = "书架";

	QReaderWebView mHReaderWebView;
	LinearLayout mLinPayNetError;
	ProgressBar mProgressBar;
	private ImageView mBtnNetError;
	public boolean mIsCurIndexPage = false;
	/**
	 * Set by starActivity just before launch, and initView passes it to the web view's init. It
	 * starts empty and keeps the last caller's value, including null if one was passed.
	 */
	private static String mUA = "";
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	/**
	 * Used by both the title-bar button and the system back key. It always closes the screen with
	 * the slide-right animations and never moves through web history.
	 */
	final void goBack() {
		finish();
	}

	private void initData() {
		Intent intent = getIntent();
		String url = "";
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				url = bundle.getString("url");
			}
		}
		if (!TextUtils.isEmpty(url)) {
			loadURL(url);
		}
	}

	private void initListener() {
		// Consuming the long click suppresses the web view's own long-press handling.
		mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Focus is taken on press and release so page fields can receive keyboard input. Returning
		// false lets the web view still handle the touch.
		mHReaderWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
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

		// Stops any running load, then reloads. The error panel goes away only when
		// EVENT_ON_HIDE_ERROR arrives.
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

	private void initView() {
		mLeftBack = (LinearLayout) findViewById(ReaderUtils.getResourceId(
				getApplicationContext(), "id", "hreader_ll_back"));
		mTvTitle = (TextView) findViewById(ReaderUtils.getResourceId(
				getApplicationContext(), "id", "hreader_tv_title"));
		
		// The title is fixed here, and title events from the web view do not change it.
		mTvTitle.setText("QQ钱包支付");
		mTvRight = (TextView) findViewById(ReaderUtils.getResourceId(
				getApplicationContext(), "id", "hreader_tv_right"));
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(mRight);

		mHReaderWebView = (QReaderWebView) findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id", "hreader_webview"));
		mProgressBar = (ProgressBar) findViewById(ReaderUtils.getResourceId(
				getApplicationContext(), "id", "hreader_progressbar"));
		mLinPayNetError = (LinearLayout) findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id",
						"hreader_net_error"));
		// A null listener still makes the panel clickable, so it swallows taps instead of passing
		// them to the web view below.
		mLinPayNetError.setOnClickListener(null);
		mBtnNetError = (ImageView) findViewById(ReaderUtils.getResourceId(
				getApplicationContext(), "id", "hreader_error_image_retry"));
		mProgressBar.setVisibility(View.INVISIBLE);

		if (mHReaderWebView != null) {
			// Passes the static user-agent value and registers webViewLoadResult. This must
			// precede initData's load.
			mHReaderWebView.init(this, null, mHandler, mUA,
					webViewLoadResult);
		}
	}

	// 加载网址
	private void loadURL(String url) {
		// History is cleared before loading, and the URL is stored as the view's tag.
		mHReaderWebView.clearHistory();
		mHReaderWebView.loadUrl(url);
		mHReaderWebView.setTag(url);
	}

	/**
	 * Does nothing when activity is null. The label and user-agent are stored statically before
	 * startActivity because the new instance reads them in initView.
	 */
	public static void starActivity(Activity activity, String url,
			String right, String ua) {
		if (activity == null) {
			return;
		}
		mRight = TextUtils.isEmpty(right) ? "书架" : right;
		mUA = ua;
		Intent intent = new Intent(activity, QReaderQQQBActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		ActivityAnim.applyTransition(
				activity,
				ReaderUtils.getResourceId(activity.getApplicationContext(),
						"anim", "hreader_push_left_in"),
				ReaderUtils.getResourceId(activity.getApplicationContext(),
						"anim", "hreader_push_left_out"));
	}

	/*
	 * webview的加载状态
	 */
	private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {
		@Override
		public void loadResult(QReaderWebView webView, int state, Object obj) {
			switch (state) {
			// The flag is recomputed from the current URL. The marker must appear after the first
			// character, because indexOf(...) > 0 rejects a match at index 0. Failing that, a URL
			// starting with the server's bookstore index page path also counts.
			case EVENT_ON_RECV_TITLE:
				mIsCurIndexPage = false;
				String curUlr = mHReaderWebView.getUrl();
				ReaderUtils.logDebug("readerTest", "webViewLoadResult url:"
						+ curUlr);
				if (!TextUtils.isEmpty(curUlr)) {
					if (curUlr.toLowerCase().indexOf("gobackbookshelf") > 0) {
						mIsCurIndexPage = true;
					} else {
						if (curUlr
								.startsWith(ReaderUtils.getServerUrl() + "ucenter/bookstore/index.html")) {
							mIsCurIndexPage = true;
						}
					}
				}
				break;

			case EVENT_ON_PROGRESS:
				if (null != obj) {
					// obj must be an Integer. For example, 55 shows the bar if it is hidden and
					// sets it to 55, while 100 hides it.
					int percent = ((Integer) obj).intValue();
					if (percent == 100) {
						mProgressBar.setVisibility(View.INVISIBLE);
					} else {
						if (mProgressBar.getVisibility() == View.INVISIBLE) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mProgressBar.setProgress(percent);
					}
				}
				break;

			case EVENT_ON_ERROR:
				mLinPayNetError.setVisibility(View.VISIBLE);
				break;

			case EVENT_ON_HIDE_ERROR:
				mLinPayNetError.setVisibility(View.GONE);
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void finish() {
		// Applying the slide-right animations right after super.finish replaces the default exit
		// animation for every close path.
		super.finish();
		ActivityAnim.applyTransition(
				this,
				ReaderUtils.getResourceId(getApplicationContext(), "anim",
						"hreader_push_right_in"),
				ReaderUtils.getResourceId(getApplicationContext(), "anim",
						"hreader_push_right_out"));
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView. The init calls depend on their
		// order, because listeners and loading need the views found by initView.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ReaderUtils.logDebug("readerTest",
				"version->" + ReaderUtils.getSdkVersion());

		// setFinishOnTouchOutside is available from API 11 only.
		if (ReaderUtils.getSdkVersion() > 10) {
			this.setFinishOnTouchOutside(false);
		}
		setContentView(ReaderUtils.getResourceId(getApplicationContext(),
				"layout", "hreader_act_wap"));
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
