package com.velroren.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Package and screen facts for the app; screen sizes are in pixels.
 */
public class AppUtils {

    /** A value of the application's meta-data in the manifest, null when it has none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Any meta-data type is turned into text, so numbers and booleans come back as their
            // text form.
            return info.metaData == null ? null : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The manifest's version name, or "" when the package can't be found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Popups keep off the focus where a soft navigation bar would come back with it (tall screens). */
    public static boolean shouldDisableFocus(Context context) {
        return isFullScreenDevice(context);
    }

    /** The height apps may use, without the navigation bar. */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The whole height of the screen. */
    public static int getRealScreenHeight(Activity activity) {
        Point size = new Point();
        // getRealSize counts system decorations such as the navigation bar, unlike
        // getScreenHeight.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    /** A screen taller than 1.97 times its width (18.5:9 and longer). */
    public static boolean isFullScreenDevice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking min and max gives the same ratio in portrait and landscape: 1080x2160 gives 2.0
        // and counts; 1080x1920 gives about 1.78 and doesn't.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        return width > 0 && height / (float) width >= 1.97f;
    }
}
