package com.bj.soft.hreader_lib.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the runner and the reader's tests: a finger on the reader's page, its menus, and what the page shows. */
public final class ReaderSupport {

    /**
     * X positions on the page, passed to touch as from and to.
     */
    public static final int LEFT = 40;
    public static final int MIDDLE = 160;
    public static final int RIGHT = 280;

    private ReaderSupport() {
    }

    /** A finger's tap (from == to) or swipe on the page. */
    public static void touch(Activity reader, float from, float to) {
        View page = ((HReaderBookActivity) reader).mPageView;
        long down = SystemClock.uptimeMillis();
        // Every event shares one down time, so the page reads them as a single gesture; y stays at
        // 200 throughout.
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 200, 0));
        // A tap (from == to) sends only down and up, with no move between.
        if (from != to) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, to, 200, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, to, 200, 0));
        // Runs the work the page posted to the main looper, so the caller sees the page after the
        // touch has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the menu or panel last shown. */
    public static View menu(String id) {
        // Only the latest popup window is searched, so views of a menu shown earlier are not found
        // here.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return menu.findViewById(ReaderUtils.getResourceId(menu.getContext(), "id", id));
    }

    public static int chapter(Activity reader) {
        return ((HReaderBookActivity) reader).chapterId;
    }

    /** The texts the page shows: its lines, the chapter's title, page number, time and chapter progress. */
    public static String page(Activity activity) {
        HReaderBookActivity reader = (HReaderBookActivity) activity;
        final StringBuilder out = new StringBuilder();
        // This canvas records the texts instead of drawing them. Blank texts add nothing and each
        // other text adds " | " before itself, so two lines give " | one | two". Only this
        // drawText overload is recorded.
        reader.pageRenderer.drawPage(new Canvas(Bitmap.createBitmap(reader.screenWidth, reader.screenHeight, Bitmap.Config.RGB_565)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text.trim().isEmpty() ? "" : " | " + text.trim());
            }
        }, true);
        return out.toString();
    }
}
