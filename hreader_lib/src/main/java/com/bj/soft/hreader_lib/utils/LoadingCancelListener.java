package com.bj.soft.hreader_lib.utils;

import android.content.DialogInterface;
import com.bj.soft.hreader_lib.net.Callback;

/**
 * Cancel listener for the progress dialog. Cancelling runs no extra action.
 */
final class LoadingCancelListener implements DialogInterface.OnCancelListener {
	private Callback callback;

	LoadingCancelListener(Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

	}
}
