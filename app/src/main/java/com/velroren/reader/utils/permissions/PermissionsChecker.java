/*
 * Checks through ContextCompat whether any of some permissions is still denied;
 * PermissionsActivity uses it to skip asking when all are held.
 */
package com.velroren.reader.utils.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Tells whether the app still lacks any of some permissions. */
public class PermissionsChecker {

    private final Context context;

    public PermissionsChecker(Context context) {
        // Keeping the application context means the checker holds no activity alive.
        this.context = context.getApplicationContext();
    }

    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                // Stops at the first denied permission; an empty list gives false.
                return true;
            }
        }
        return false;
    }
}
