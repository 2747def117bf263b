/*
 * Builds and shows an AlertDialog from the held builder when run, so it can be posted to the UI
 * thread.
 */
package com.bj.soft.hreader_lib.utils;

import android.app.AlertDialog;

final class ShowDialogRunnable implements Runnable {
	private AlertDialog.Builder builder;

	ShowDialogRunnable(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public final void run() {
		builder.show();
	}
}
