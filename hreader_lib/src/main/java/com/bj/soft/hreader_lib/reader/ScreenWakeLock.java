/*
 * Switches the keep-screen-on window flag of one activity on or off; the flag only affects the
 * screen while that window is visible.
 */
package com.bj.soft.hreader_lib.reader;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 阅读时保持屏幕常亮
 */
final class ScreenWakeLock {
    private Activity activity;

    ScreenWakeLock(Activity activity) {
        this.activity = activity;
    }

    final void setScreenOn(boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
