package com.bj.soft.hreader_lib.utils;

import android.content.DialogInterface;
import com.bj.soft.hreader_lib.net.Callback;

/**
 * Cancel listener for the custom and progress dialogs. Cancelling runs no extra action.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	private Callback callback;

	DialogCancelListener(Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

	}
}
