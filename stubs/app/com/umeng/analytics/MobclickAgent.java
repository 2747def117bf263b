package com.umeng.analytics;

import android.content.Context;

/** Stand-in for UMeng analytics (not served by a registry, and not rebuilt): records nothing. */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
