package com.velroren.reader.ui.reader;

import android.content.Context;

public class ResourceHelper {

    /** A resource's id by its type ("id", "layout", ...) and name, 0 when there is none. */
    public static int getResourceId(Context context, String type, String name) {
        // Looks only in this app's own package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
