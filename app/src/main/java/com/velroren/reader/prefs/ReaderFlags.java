/*
 * Wraps PrefsUtils with one key per setting and keeps nothing in memory, so every getter reads the
 * stored value again. The night mode and brightness methods take a Context from the caller. The
 * auto-buy and help methods use App's application context, so they can be called without one.
 */
package com.velroren.reader.prefs;

import android.content.Context;

import com.velroren.reader.app.App;
import com.velroren.reader.utils.PrefsUtils;

/** The app-wide reading settings: night mode, screen brightness, buying chapters, the help shown once. */
public class ReaderFlags {

    private static final String NIGHT_MODE = "night_mode";
    private static final String FOLLOW_SYSTEM_BRIGHTNESS = "follow_system_brightness";
    private static final String BRIGHTNESS = "brightness";
    private static final String AUTO_BUY = "auto_buy";
    private static final String HELP_SHOWN = "help_shown";

    public static boolean isNightMode(Context context) {
        return PrefsUtils.getBoolean(context, NIGHT_MODE);
    }

    public static void setNightMode(Context context, boolean nightMode) {
        PrefsUtils.putBoolean(context, NIGHT_MODE, nightMode);
    }

    /** True until the user sets a brightness of their own. */
    public static boolean isFollowSystemBrightness(Context context) {
        // The stored flag holds the opposite of "follow", so this read and
        // setFollowSystemBrightness must both invert for the two to agree.
        return !PrefsUtils.getBoolean(context, FOLLOW_SYSTEM_BRIGHTNESS);
    }

    public static void setFollowSystemBrightness(Context context, boolean follow) {
        PrefsUtils.putBoolean(context, FOLLOW_SYSTEM_BRIGHTNESS, !follow);
    }

    /** 0 to 255. */
    public static int getBrightness(Context context) {
        String brightness = PrefsUtils.getString(context, BRIGHTNESS);
        // Brightness is stored as text, and an empty string falls back to 128, the middle of 0 to
        // 255. Any other string must be digits, as written by setBrightness, or parseInt throws.
        return brightness.isEmpty() ? 128 : Integer.parseInt(brightness);
    }

    public static void setBrightness(Context context, int brightness) {
        // The value is not checked against 0 to 255 here; whatever int is given is saved as its
        // decimal string.
        PrefsUtils.putString(context, BRIGHTNESS, String.valueOf(brightness));
    }

    /** Buys the next paid chapter without asking when the balance covers it. */
    public static boolean isAutoBuy() {
        return PrefsUtils.getBoolean(App.getAppContext(), AUTO_BUY);
    }

    public static void setAutoBuy(boolean autoBuy) {
        PrefsUtils.putBoolean(App.getAppContext(), AUTO_BUY, autoBuy);
    }

    public static boolean isHelpShown() {
        return PrefsUtils.getBoolean(App.getAppContext(), HELP_SHOWN);
    }

    public static void setHelpShown(boolean shown) {
        PrefsUtils.putBoolean(App.getAppContext(), HELP_SHOWN, shown);
    }
}
