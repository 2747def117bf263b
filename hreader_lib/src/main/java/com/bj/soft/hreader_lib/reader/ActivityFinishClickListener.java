/*
 * Dialog button listener that finishes the activity it was built with, whichever button is pressed
 * and whatever dialog sent it.
 */
package com.bj.soft.hreader_lib.reader;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityFinishClickListener implements DialogInterface.OnClickListener {
	private Activity activity;

	ActivityFinishClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
