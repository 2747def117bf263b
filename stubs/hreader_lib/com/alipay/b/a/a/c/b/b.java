package com.alipay.b.a.a.c.b;

import android.content.Context;

/** Stand-in for the Alipay security SDK's configuration loader: no configuration is stored here. */
public final class b {
    public static a a(Context context, String key) {
        return null;
    }
}
