package com.velroren.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/** The app's settings and small saved values ("userid", "isfirst" for signed in, ...). */
public class PrefsUtils {

    /**
     * All values share the private "reader" file; a key must be read with the get method matching
     * the put that wrote it.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("reader", Context.MODE_PRIVATE);
    }

    /** The saved text, "" when there is none. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // False when the key has never been written.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Saves the list as JSON text. */
    public static <T> void putList(Context context, String key, List<T> list) {
        putString(context, key, new Gson().toJson(list));
    }
}
