package com.bj.soft.hreader_lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.net.Callback;

/**
 * Static helpers for dialogs and toasts. An instance only carries the Context used by
 * createCustomDialog.
 */
public class DialogUtils {

	private Context context;

	public DialogUtils(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 自定义dialog
	 * @param parent Activity
	 * @param contentView View
	 * @param isCancelable boolean
	 * @param callback Callback
	 * */
	public static Dialog createCustomDialog(Activity parent,
										 View contentView, boolean isCancelable,
										 Callback callback) {
		DialogUtils dialogUtil = new DialogUtils(parent);

		int id = ReaderUtils
				.getResourceId(dialogUtil.context.getApplicationContext(),
						"style","hreader_custom_confim_dialog");
		ThemedDialog dialog = new ThemedDialog(dialogUtil.context, id);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(contentView, layoutParams);

		dialog.setContentView(contentView);
		// The cancelable flag controls both back-key cancel and outside-touch cancel.
		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.setOnCancelListener(new DialogCancelListener(null));
		return dialog;
	}

	/**
	 * 创建加载中提示框一个dialog
	 * @param parent Activity
	 * @param alertStr String
	 * @param cancelable boolean
	 * @param callback Callback
	 * */
	public static Dialog createProgressDialog(Activity parent,
			String alertStr, boolean cancelable, Callback callback) {
		int res = ReaderUtils.getResourceId(
				parent.getApplicationContext(), "layout",
				"hreader_base_progress");
		// The layout must contain a TextView with id alert_text_show_id. Otherwise findViewById
		// gives null and setText throws.
		View contentView = LayoutInflater.from(parent).inflate(res, null);
		TextView alertTextShow = (TextView) contentView
				.findViewById(ReaderUtils.getResourceId(
						parent.getApplicationContext(), "id",
						"alert_text_show_id"));
		alertTextShow.setText(alertStr);
		int loadRes = ReaderUtils.getResourceId(
				parent.getApplicationContext(), "style", "loading_dialog");
		Dialog dialog = new Dialog(parent, loadRes);
		dialog.setContentView(contentView);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogCancelListener(null));
		// With false, back presses are consumed but never cancel. The dialog stays open until it
		// is dismissed in code.
		dialog.setOnKeyListener(new BackKeyListener(false, dialog));
		return dialog;
	}

	/**
	 * 显示一个Toast提示
	 * @param parent Activity
	 * @param alertString String 显示的消息
	 * @param duration int 显示时长
	 * */
	public static void showToast(final Activity parent,
								 final String alertString, final int duration) {

		// A null activity or message silently shows nothing.
		if (parent == null || alertString == null)
			return;

		// The toast is posted to the UI thread, so this can be called from worker threads.
		parent.runOnUiThread(new ToastRunnable(parent,alertString, duration));

	}

	/**
	 * 简单的提示框
	 * 
	 * @param context
	 *            Context
	 * @param negativeListener
	 *            OnClickListener
	 * @param negativeText
	 *            String
	 * @param positiveListener
	 *            OnClickListener
	 * @param positiveText
	 *            String
	 * @param title
	 *            String
	 * @param message
	 *            String
	 */
	public static void showConfirmDialog(final Activity context,
			final String title, final String message,
			final String positiveText, final String negativeText,
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener) {

		// The builder is configured on the caller's thread. Only show() is posted to the UI
		// thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, new PositiveClickListener(positiveListener))
				.setNegativeButton(negativeText, new NegativeClickListener(negativeListener));
		// Each button dismisses the dialog when clicked, then forwards to its listener when it is
		// not null.
		context.runOnUiThread(new ShowDialogRunnable(builder));
	}

	/**
	 * 创建简单的dialog
	 * @param context Activity
	 * @param title String
	 * @param message String
	 * @param positiveText String
	 * @param negativeText String
	 * @param positiveListener DialogInterface.OnClickListener
	 * @param negativeListener DialogInterface.OnClickListener
	 * */
	public static Dialog createConfirmDialog(final Activity context,
											 final String title, final String message,
											 final String positiveText, final String negativeText,
											 final DialogInterface.OnClickListener positiveListener,
											 final DialogInterface.OnClickListener negativeListener) {

		// Returns the dialog without showing it, so the caller must show it on the UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, new PositiveClickListener(positiveListener))
				.setNegativeButton(negativeText, new NegativeClickListener(negativeListener));
		// Each button dismisses, then forwards to its listener when it is not null.
		return builder.create();
	}


}
