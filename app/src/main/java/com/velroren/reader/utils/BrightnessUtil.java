package com.velroren.reader.utils;

import android.app.Activity;
import android.view.WindowManager;

public class BrightnessUtil {

    /** Sets the screen's brightness for the activity, 0 to 255; -1 follows the system's. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The value is scaled to the window's 0-1 range, with 0 raised to 1 so the window never
        // goes fully dark; 128 gives about 0.50.
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(1, brightness) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
