/*
 * Handles a dialog's keys: a back-key press is always consumed, and the dialog it was built with
 * is cancelled only when cancelOnBack is true.
 */
package com.bj.soft.hreader_lib.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	private boolean cancelOnBack;
	private Dialog dialog;

	BackKeyListener(boolean cancelOnBack, Dialog dialog) {
		this.cancelOnBack = cancelOnBack;
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (cancelOnBack) {
				dialog.cancel();
			}
			// Returning true marks the press as handled even when nothing is cancelled; other keys
			// and the back-key release return false.
			return true;
		}
		return false;
	}
}
