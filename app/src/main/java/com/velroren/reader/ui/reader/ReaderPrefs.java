package com.velroren.reader.ui.reader;

import com.velroren.reader.app.App;
import com.velroren.reader.utils.PrefsUtils;

/** The reader's own settings: its night skin, its read and skin modes (0 day, 1 night) and font size. */
public class ReaderPrefs {

    /**
     * Night mode is stored as a boolean. The other settings are stored as decimal strings through
     * putInt.
     */
    private static final String NIGHT_MODE = "reader_night_mode";
    private static final String READ_MODE = "reader_read_mode";
    private static final String SKIN_MODE = "reader_skin_mode";
    private static final String FONT_SIZE = "reader_font_size";

    public static boolean isNightMode() {
        return PrefsUtils.getBoolean(App.getAppContext(), NIGHT_MODE);
    }

    public static void setNightMode(boolean nightMode) {
        PrefsUtils.putBoolean(App.getAppContext(), NIGHT_MODE, nightMode);
    }

    /** Text colours: 0 day, 1 night. */
    public static int getReadMode() {
        return getInt(READ_MODE);
    }

    public static void setReadMode(int readMode) {
        putInt(READ_MODE, readMode);
    }

    /** Background: 0 the chosen one, 1 the night one. */
    public static int getSkinMode() {
        return getInt(SKIN_MODE);
    }

    public static void setSkinMode(int skinMode) {
        putInt(SKIN_MODE, skinMode);
    }

    /** In sp; 0 until one is set. */
    public static int getFontSize() {
        return getInt(FONT_SIZE);
    }

    public static void setFontSize(int fontSize) {
        putInt(FONT_SIZE, fontSize);
    }

    private static int getInt(String key) {
        String value = PrefsUtils.getString(App.getAppContext(), key);
        // An empty value gives 0. A non-numeric value throws NumberFormatException.
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static void putInt(String key, int value) {
        PrefsUtils.putString(App.getAppContext(), key, String.valueOf(value));
    }
}
