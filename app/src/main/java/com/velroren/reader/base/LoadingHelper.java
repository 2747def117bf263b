/*
 * Walks App's weak activity list and calls dismissLoading on each live BaseActivity; cleared
 * references and activities of other kinds fail the instanceof test and are skipped.
 */
package com.velroren.reader.base;

import android.app.Activity;

import com.velroren.reader.app.App;

import java.lang.ref.WeakReference;

/** Closes the loading dialog of every open screen. */
public class LoadingHelper {

    public static void dismiss() {
        for (WeakReference<Activity> reference : App.getInstance().getActivities()) {
            if (reference.get() instanceof BaseActivity) {
                ((BaseActivity) reference.get()).dismissLoading();
            }
        }
    }
}
