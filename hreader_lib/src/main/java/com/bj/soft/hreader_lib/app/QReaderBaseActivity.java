/*
 * Abstract base activity that gives its subclasses shared lifecycle handling and helper dialogs.
 * On each resume it reports a page start to TCAgent under the subclass's simple name, applies
 * night mode by adding or removing a full-screen overlay view through the WindowManager, and sets
 * screen brightness from preferences; onPause reports the matching page end and onDestroy removes
 * the overlay. The overlay state lives in mNightView and mWindowManager, which showNightWindow
 * sets and showDayWindow reads. It also builds a support dialog and a two-button message dialog
 * from layouts looked up by name, and shows or hides a progress dialog by posting to the UI
 * thread.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.utils.DialogUtils;
import com.tendcloud.tenddata.TCAgent;

public abstract class QReaderBaseActivity extends Activity {
	private TextView mNightView = null;
	private WindowManager mWindowManager = null;
	/**
	 * Click counter for showToastChannel; it is package-private, so other classes in this package
	 * can read or change it.
	 */
	long mClickCount = 0;
	private Handler mHandler;
	private Runnable mRunnable = new ResetClickCountRunnable(this);
	Dialog mProgressDialog = null;

	// a second click within 500 ms shows the channel
	final void showToastChannel() {
		if (mHandler == null) {
			// Created lazily on the main looper, so the delayed post and the later removeCallbacks
			// go through the same handler.
			mHandler = new Handler(Looper.getMainLooper());
		}

		// Example: a click at 0 ms makes the count 1 and posts mRunnable for 500 ms later; a click
		// at 200 ms makes it 2, shows the channel toast, sets it back to 0 and removes the pending
		// post.
		mClickCount++;
		if (mClickCount == 1) {
			mHandler.postDelayed(mRunnable, 500);

		} else {
			DialogUtils.showToast(this, ReaderPreferences.getChannelId(getApplicationContext()),
					Toast.LENGTH_LONG);
			mClickCount = 0;
			mHandler.removeCallbacks(mRunnable);
		}
	}

	public void hideProgressDialog() {
		// runOnUiThread lets this be called from any thread; when already on the UI thread the
		// runnable runs at once.
		this.runOnUiThread(new DismissProgressRunnable(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the night overlay, so the view added to the window manager is not left attached
		// after the activity is gone.
		showDayWindow();
        ReaderUtils.logDebug("dalongTest", "onDestroy");

	}

	@Override
	protected void onPause() {
		super.onPause();
        ReaderUtils.logDebug("dalongTest", "onPause");
        try {
            String name = getClass().getSimpleName();
            ReaderUtils.logDebug("dalongTest", "pause name---"+ name);
            // Paired with onPageStart in onResume under the same simple class name, so each
            // subclass is tracked as its own page.
            TCAgent.onPageEnd(getApplicationContext(), name);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
        ReaderUtils.logDebug("dalongTest", "onResume");
        try {
            String name = getClass().getSimpleName();
            ReaderUtils.logDebug("dalongTest", "onresume name---" + name);
            TCAgent.onPageStart(this, name);
        }catch (Exception e){
            e.printStackTrace();
        }
		// Re-applied on every resume, so a night mode change made on another screen takes effect
		// when this one returns.
		if (ReaderPreferences.isNightMode()) {
			showNightWindow();
		} else {
			showDayWindow();
		}
		
		if (ReaderPreferences.isFollowSettingLight()) {
			// -1 is passed when brightness follows the system setting; otherwise the stored level
			// from ReaderPreferences is used.
			ReaderUtils.setScreenBrightness(this, -1);
		} else {
			ReaderUtils.setScreenBrightness(this,
					ReaderPreferences.getScreenLight(getApplicationContext()));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
        ReaderUtils.logDebug("dalongTest", "onStop");
        String name = getClass().getSimpleName();
        ReaderUtils.logDebug("dalongTest", "onStop name---" + name);
	}

	public void showDayWindow() {
		try {
			// mWindowManager is null until showNightWindow first runs and is not cleared
			// afterwards, so a later call made after the overlay is already removed makes
			// removeView throw for a view that is not attached; the catch absorbs that, so
			// repeated calls do no harm.
			if (mWindowManager != null) {
				mWindowManager.removeView(mNightView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates and shows the dialog directly, so it must be called on the UI thread, unlike the
	 * progress dialog methods. Views are found by resource name through getResourceId, so the
	 * named layout and ids must exist in the packaged resources.
	 */
	public void showKfDialog(String uid) {
		View layout = View.inflate(
				this,
				ReaderUtils.getResourceId(getApplicationContext(), "layout",
						"hreader_kf_dialog"), null);
		TextView phoneView = (TextView) layout.findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id",
						"tv_kfphone_number"));
		Button okBtn = (Button) layout.findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id",
						"hreader_btn_dialog_ikonw"));
		TextView userIdView = (TextView) layout.findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id",
						"tv_current_userid"));
		userIdView.setText(uid);
		TextView currentVersion = (TextView) layout.findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id",
						"tv_current_version"));
		String versionName = ReaderUtils.getVersionName(this);
		currentVersion.setText("V" + versionName);

		String phone = ReaderUtils.getKfPhone(getApplicationContext());
		phoneView.setText(phone);
		phoneView.setOnClickListener(new CopyPhoneClickListener(this, phone));

		TextView qqView = (TextView) layout.findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id", "tv_kfqq_number"));
		Dialog dialog = DialogUtils.createCustomDialog(this, layout, true, null);
		// The dialog is created before this line because the OK button listener needs a reference
		// to it.
		okBtn.setOnClickListener(new DialogDismissListener(this, dialog));

		TextView tvContactUs = (TextView) layout.findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id",
						"hreader_tv_contact_us"));
		tvContactUs.setOnClickListener(new ToastChannelClickListener(this));

		try {
			// Paint.setFlags replaces all existing paint flags, so anti-aliasing is switched back
			// on after the underline flag is set.
			qqView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			qqView.getPaint().setAntiAlias(true);
			qqView.setOnClickListener(new CopyTextClickListener(this, dialog,
					qqView));

		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();
	}

	public void showNightWindow() {
		// Removes any overlay already added first, since adding the same view to the window
		// manager twice throws; the single mNightView is reused across calls.
		showDayWindow();

		if (mNightView == null) {
			mNightView = new TextView(this);
			mNightView.setBackgroundColor(0xaa000000);

		}
		// Not touchable and not focusable, so touches and key focus pass through the overlay to
		// the activity below, while the translucent format lets the screen content show through.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		lp.gravity = Gravity.BOTTOM;
		lp.y = 10;
		try {
			if (mWindowManager != null) {
				mWindowManager.addView(mNightView, lp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showProgressDialog(String message) {
		this.runOnUiThread(new ProgressDialogRunnable(this, message));
	}

	/**
	 * Like showKfDialog, this inflates and shows its dialog directly and so needs the UI thread.
	 */
	public void showWxtsDialog(String message, boolean cancel,
			final OnClickListener confirmCallback,
			final OnClickListener cancelCallback) {
		View view = View.inflate(
				this,
				ReaderUtils.getResourceId(getApplicationContext(), "layout",
						"hreader_dialog_wxts"), null);
		TextView tvMessage = (TextView) view
				.findViewById(ReaderUtils.getResourceId(
						getApplicationContext(), "id", "hreader_tv_show_msg"));
		tvMessage.setText(message);
		Button btnConfirm = (Button) view.findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id",
						"hreader_btn_confirm"));
		Button btnCancel = (Button) view.findViewById(ReaderUtils
				.getResourceId(getApplicationContext(), "id",
						"hreader_btn_cancel"));
		// The cancel argument is passed on to createCustomDialog; both buttons receive the dialog along
		// with their callback.
		Dialog dialog = DialogUtils.createCustomDialog(this, view, cancel, null);

		btnConfirm.setOnClickListener(new DismissAfterClickListener(this,
				confirmCallback, dialog));
		btnCancel.setOnClickListener(new DismissAfterClickListener(this,
				cancelCallback, dialog));
		dialog.show();
	}
}
