package com.alipay.sdk.app.statistic;

import android.content.Context;

/**
 * Stand-in for the Alipay SDK's statistics collector: it keeps the report's text fields and records no
 * events.
 */
public final class c {
    public String a = "", b = "", c = "", d = "", e = "", f = "", g = "", h = "", i = "", j = "";

    public c(Context context) {
    }

    public void a(String tag, String name, String message) {
    }

    public void a(String tag, String name, Throwable throwable) {
    }

    /** A blank value is reported as "-". */
    public static String a(String value) {
        return value == null || value.length() == 0 ? "-" : value;
    }
}
