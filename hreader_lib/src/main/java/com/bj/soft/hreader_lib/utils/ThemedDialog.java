/*
 * Dialog built with a caller-chosen theme resource id; adds no behavior.
 */
package com.bj.soft.hreader_lib.utils;

import android.app.Dialog;
import android.content.Context;

public final class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int theme) {
        super(context, theme);
    }

}
