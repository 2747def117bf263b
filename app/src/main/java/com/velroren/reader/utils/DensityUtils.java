package com.velroren.reader.utils;

import android.content.Context;

/** Sizes: dp to pixels, and the reader's font sizes (in sp). */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDefaultFontSize() {
        return 18;
    }

    public static int getMinFontSize() {
        return 12;
    }

    public static int getMaxFontSize() {
        return 30;
    }
}
