package com.alipay.sdk.util;

import android.content.Context;

/** Stand-in for the Alipay SDK's preference helper: values kept in the app's own preference file. */
public final class i {
    private static final String FILE = "alipay_sdk_prefs";

    public static String b(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void a(Context context, String key) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static void a(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
