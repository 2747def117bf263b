package com.velroren.reader.utils;

import android.util.Log;

/** The app's log, under the tag "reader" unless one is given. */
public class LogUtils {

    private static final String TAG = "reader";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so it is still logged.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
