/*
 * Supplies the reader's drawing resources: text colors parsed from resource string arrays, two
 * reused page bitmaps, the page background, and the font choice with its typeface. Settings are
 * kept in preferences through ReaderUtils, with the font style under "qr_font_style" and the
 * background mode under "qr_reader_bg". Bitmaps are shared through BitmapLoader's cache by string
 * key. drawBackground chooses between solid black, a cached preset image and a solid resource
 * color, based on night mode and the stored background mode.
 */
package com.bj.soft.hreader_lib.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.QReaderApplication;
import com.bj.soft.hreader_lib.bitmap.BitmapLoader;
import com.bj.soft.hreader_lib.utils.BitmapUtils;

import java.util.Arrays;
import java.util.List;

public final class ReaderDisplay {

    /**
     * These ids are resolved once, when the class loads, from QReaderApplication.appContext. That
     * context must therefore be set before this class is first used.
     */
    private static final int DAY_BG_ID = ReaderUtils.getResourceId(QReaderApplication.appContext, "drawable", "hreader_day_bg");
    private static final int NIGHT_BG_ID = ReaderUtils.getResourceId(QReaderApplication.appContext, "drawable", "hreader_night_bg");

    /**
     * Index 0 is the day image and index 1 is the night image. drawBackground looks up an entry by
     * ReaderUtils.getBgIndex(), so any other index throws IndexOutOfBoundsException.
     */
    private static List BG_IDS = Arrays.asList(DAY_BG_ID, NIGHT_BG_ID);

    /**
     * Takes the color string at the given index in the hreader_content_text_color array and parses
     * it with Color.parseColor. An index outside the array throws, and so does a string that
     * parseColor rejects.
     */
    public static int getContentColor(int index) {
        String[] array = QReaderApplication.appContext.getResources().
                getStringArray(ReaderUtils.getResourceId(QReaderApplication.appContext, "array", "hreader_content_text_color"));

        String colorText = array[index];
        ReaderUtils.logDebug("readerTest", "content color index:" + index);
        ReaderUtils.logDebug("readerTest", "content color String:" + colorText);

        int color = Color.parseColor(colorText);
        ReaderUtils.logDebug("readerTest", "content color Int:" + color);
        return  color;
    }

    /**
     * Returns one shared RGB_565 bitmap stored under a fixed cache key. It is created only when it
     * is missing or recycled, so a cached bitmap is returned as is even if vw and vh differ from
     * its size.
     */
    public static Bitmap getCurPageBitmap(int vw, int vh) {
        String key = "CUR_PAGE_BM_";
        Bitmap curPageBitmap = BitmapLoader.getCachedBitmap(key);
        if (curPageBitmap == null || curPageBitmap.isRecycled()) {
            curPageBitmap = Bitmap.createBitmap(vw, vh, Bitmap.Config.RGB_565);
            BitmapLoader.cacheBitmap(key, curPageBitmap);
        }
        return curPageBitmap;
    }



    /**
     * Defaults to "font_default" when no style has been saved.
     */
    public static String getFontStyle() {
        String font = ReaderUtils.getPrefString("qr_font_style", "font_default");
        ReaderUtils.logDebug("readerTest","fontPath:" + font);
        return font;
    }

    /**
     * Fills the canvas with the page background. In night mode the fill is black. Otherwise the
     * stored background mode selects the case, and a mode outside 0 to 4 draws nothing.
     */
    public static void drawBackground(Activity contenxt, Canvas canvas) {

        int width = ReaderUtils.getScreenWidth(QReaderApplication.appContext);
        int height = ReaderUtils.getScreenHeight(QReaderApplication.appContext);
        boolean isNight = ReaderUtils.isNightMode();

        // A new screen-sized bitmap is made on every call. The night branch and the solid-color
        // branches draw it first and then cover it with drawColor.
        Bitmap resultBm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        if (isNight) {
            canvas.drawBitmap(resultBm, 0, 0, null);
            canvas.drawColor(Color.BLACK);
        } else {
            switch (getBackgroundMode()) {
                //preset background mode
                case 0:
                    // The key includes the background index, for example "PAGE_BG_1", so the day
                    // and night images are cached separately.
                    String key = "PAGE_BG_" + ReaderUtils.getBgIndex();

                    // reuse the last loaded bitmap
                    Bitmap cachedBm = BitmapLoader.getCachedBitmap(key);
                    if (cachedBm == null || cachedBm.isRecycled()) {
                        int bgIndex = ReaderUtils.getBgIndex();
                        // When the cache has no usable image, it is loaded from the BG_IDS entry
                        // and stored for later calls.
                        cachedBm = BitmapUtils.loadBitmap(contenxt, ((Integer)BG_IDS.get(bgIndex)).intValue());
                        BitmapLoader.cacheBitmap(key, cachedBm);
                    }

                    canvas.drawBitmap(cachedBm, 0, 0, null);
                    break;
                //solid color, no background bitmap
                case 1:
                    canvas.drawBitmap(resultBm, 0, 0, null);
                    // Modes 1 to 4 each resolve the color resource qreader_read_bg_N with the
                    // matching number and fill the whole canvas with it.
                    int bgResId =  ReaderUtils.getResourceId(contenxt.getApplicationContext(), "color", "qreader_read_bg_1");
                    int color = contenxt.getResources().getColor(bgResId);
                    canvas.drawColor(color);
                    break;
                case 2: //solid color, no background bitmap
                    bgResId = ReaderUtils.getResourceId(contenxt.getApplicationContext(), "color", "qreader_read_bg_2");
                    canvas.drawBitmap(resultBm, 0, 0, null);
                    color = contenxt.getResources().getColor(bgResId);
                    canvas.drawColor(color);
                    break;
                case 3: //solid color, no background bitmap
                    bgResId = ReaderUtils.getResourceId(contenxt.getApplicationContext(), "color", "qreader_read_bg_3");
                    canvas.drawBitmap(resultBm, 0, 0, null);
                    color = contenxt.getResources().getColor(bgResId);
                    canvas.drawColor(color);
                    break;
                case 4: //solid color, no background bitmap
                    bgResId = ReaderUtils.getResourceId(contenxt.getApplicationContext(), "color", "qreader_read_bg_4");
                    canvas.drawBitmap(resultBm, 0, 0, null);
                    color = contenxt.getResources().getColor(bgResId);
                    canvas.drawColor(color);
                    break;
            }
        }
    }

    /**
     * The style is saved under the same key that getFontStyle reads.
     */
    public static void setFontStyle(String fontStyle) {
        ReaderUtils.logDebug("readerTest", "fontStyle:" + fontStyle);
        ReaderUtils.setPrefString("qr_font_style", fontStyle);
    }

    public static int getBackgroundMode() {
        return ReaderUtils.getIntPref("qr_reader_bg", 0);
    }

    /**
     * Works the same way as getCurPageBitmap but uses its own key, so the current page and the
     * next page never share a bitmap.
     */
    public static Bitmap getNextPageBitmap(int vw, int vh) {
        String key = "NEXT_PAGE_BM_";
        Bitmap nextPageBitmap = BitmapLoader.getCachedBitmap(key);
        if (nextPageBitmap == null || nextPageBitmap.isRecycled()) {
            nextPageBitmap = Bitmap.createBitmap(vw, vh, Bitmap.Config.RGB_565);
            BitmapLoader.cacheBitmap(key, nextPageBitmap);
        }
        return nextPageBitmap;
    }

    /**
     * Same lookup as getContentColor, but reads the hreader_topbottom_text_color array.
     */
    public static int getTopBottomColor(int index) {
        String[] array = QReaderApplication.appContext.getResources().
                getStringArray(ReaderUtils.getResourceId(QReaderApplication.appContext, "array", "hreader_topbottom_text_color"));

        String colorText = array[index];
        ReaderUtils.logDebug("readerTest", "topbottom color index:" + index);
        ReaderUtils.logDebug("readerTest", "topbottom color String:" + colorText);

        int color = Color.parseColor(colorText);
        ReaderUtils.logDebug("readerTest", "topbottom color Int:" + color);
        return  color;
    }

    /**
     * Returns Typeface.DEFAULT when fontPath equals the path of "font_default". Otherwise it loads
     * the file, and any exception falls back to DEFAULT after the stack trace is printed.
     */
    public static Typeface loadTypeface(String fontPath) {
        Typeface typeface = Typeface.DEFAULT;
        try {
            if (getFontStylePath("font_default").equals(fontPath)) {
                typeface = Typeface.DEFAULT;
            } else {
                typeface = Typeface.createFromFile(fontPath);
            }
        } catch (Exception e) {
            typeface = Typeface.DEFAULT;
            e.printStackTrace();
        }
        return typeface;
    }


    public static String getFontStylePath(String fontStyle) {
        // The font directory and the style name are joined with no separator, so the directory
        // string must end with its own separator.
        String fontStylePath = ReaderUtils.getFontDir() + fontStyle;
        ReaderUtils.logDebug("fontDebug","fontStylePath:" + fontStylePath);
        return fontStylePath;
    }

    /**
     * Stores the mode that getBackgroundMode returns. The switch in drawBackground has branches
     * only for 0 to 4.
     */
    public static void setBackgroundMode(int position) {
        ReaderUtils.setPrefInt("qr_reader_bg", position);

    }
}
