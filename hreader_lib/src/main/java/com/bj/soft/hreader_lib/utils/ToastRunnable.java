/*
 * Holds an activity, message and duration and shows a toast with them when run, so a toast can be
 * queued onto the UI thread from any thread.
 */
package com.bj.soft.hreader_lib.utils;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable{

	private Activity activity;
	private String message;
	private int duration;

    ToastRunnable(Activity activity,String message,int duration) {
		this.activity = activity;
		this.message = message;
		this.duration = duration;
	}

    @Override
    public final void run() {
        Toast.makeText(activity, message, duration).show();
	}
}
