package com.umeng.socialize.utils;

import android.content.Context;

/** Stand-in for UMeng social's ContextUtil (not served by a registry): the running application. */
public class ContextUtil {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
