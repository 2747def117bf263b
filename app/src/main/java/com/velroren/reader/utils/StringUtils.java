/*
 * Emptiness checks that accept null: a null string counts as empty in both.
 */
package com.velroren.reader.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Empty or only blanks. */
    public static boolean isBlank(String s) {
        // trim drops leading and trailing chars up to U+0020, so control characters count as
        // blanks too.
        return s == null || s.trim().length() == 0;
    }
}
