package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * Stand-in for ImmersionBar (com.gyf.barlibrary, not served by a registry): colours the status bar
 * of one activity; only the members the app calls.
 */
public class ImmersionBar {

    private final Activity activity;
    private boolean transparent;
    private float alpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar transparentStatusBar() {
        transparent = true;
        return this;
    }

    /** How dark the status bar is, from 0 (clear) to 1 (black). */
    public ImmersionBar statusBarAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(transparent
                    ? Color.argb(Math.round(alpha * 255), 0, 0, 0) : Color.BLACK);
        }
    }

    /**
     * Does nothing in this stub; ImmersionBar's destroy releases the state it keeps for the
     * activity.
     */
    public void destroy() {
    }
}
