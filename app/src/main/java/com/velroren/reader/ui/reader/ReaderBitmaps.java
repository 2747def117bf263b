/*
 * Keeps two reusable full-page bitmaps that the reader draws into, and picks the page background
 * colour from stored settings. Each bitmap getter returns the same object for repeated calls with
 * the same size. It makes a new ARGB_8888 bitmap when the size changes, so callers should fetch it
 * again after a resize rather than keep an old reference.
 */
package com.velroren.reader.ui.reader;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velroren.reader.app.App;
import com.velroren.reader.utils.PrefsUtils;

/** The two page bitmaps the reader paints (kept while their size stays) and the five page backgrounds. */
public class ReaderBitmaps {

    /**
     * Indexed by the stored background choice; getBackgroundColor wraps the index with a modulo,
     * so a stored 7 picks entry 2.
     */
    private static final int[] BACKGROUNDS = {
            Color.rgb(0xF6, 0xF1, 0xE7), Color.rgb(0xE8, 0xF3, 0xE4), Color.rgb(0xE3, 0xEE, 0xF6),
            Color.rgb(0xF6, 0xE4, 0xE8), Color.rgb(0xEC, 0xE6, 0xD6)};
    private static final int NIGHT_BACKGROUND = Color.rgb(0x1E, 0x1E, 0x1E);
    private static final String BACKGROUND = "reader_background";

    private static Bitmap curPage;
    private static Bitmap nextPage;

    public static Bitmap getCurPageBitmap(int width, int height) {
        if (curPage == null || curPage.getWidth() != width || curPage.getHeight() != height) {
            curPage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return curPage;
    }

    public static Bitmap getNextPageBitmap(int width, int height) {
        if (nextPage == null || nextPage.getWidth() != width || nextPage.getHeight() != height) {
            nextPage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return nextPage;
    }

    /** 0 to 4. */
    public static int getBackgroundIndex() {
        String index = PrefsUtils.getString(App.getAppContext(), BACKGROUND);
        // An empty stored value counts as 0, the first background.
        return index.isEmpty() ? 0 : Integer.parseInt(index);
    }

    public static void setBackgroundIndex(int index) {
        PrefsUtils.putString(App.getAppContext(), BACKGROUND, String.valueOf(index));
    }

    /** The page's colour: the chosen background, or the night one in the night skin. */
    public static int getBackgroundColor() {
        // Skin mode 1 ignores the chosen background entirely; any other skin mode uses the wrapped
        // index.
        return ReaderPrefs.getSkinMode() == 1 ? NIGHT_BACKGROUND : BACKGROUNDS[getBackgroundIndex() % BACKGROUNDS.length];
    }
}
