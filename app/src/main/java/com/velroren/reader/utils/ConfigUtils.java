package com.velroren.reader.utils;

import android.content.Context;

public class ConfigUtils {

    /** The store channel's gender code ("CM" men, "CW" women) as the server's: "1" men, "2" women. */
    public static String convertGender(Context context, String gender) {
        // Anything but "CM", null included, counts as women's.
        return "CM".equals(gender) ? "1" : "2";
    }
}
