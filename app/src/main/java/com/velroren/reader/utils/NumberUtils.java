package com.velroren.reader.utils;

import java.util.Locale;

public class NumberUtils {

    /** A fraction as a percentage with one decimal: 0.255 gives "25.5%". */
    public static String format(float fraction) {
        // Locale.US keeps the decimal point a dot whatever the device's language.
        return String.format(Locale.US, "%.1f%%", fraction * 100);
    }
}
