/*
 * A screen that sets no layout and is started for a result: it reads permission names from its
 * intent, asks the system for them when any is missing, and finishes with a result code for its
 * starter. Starters go through startForResult so the names travel under EXTRA_PERMISSIONS; their
 * own request code comes back with the result, while REQUEST_CODE only tags the system request.
 */
package com.velroren.reader.utils.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks the user for the permissions the app lacks and answers its starter with
 * PERMISSIONS_GRANTED (0) when all are given, PERMISSIONS_DENIED (1) otherwise.
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0;

    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // When every permission is already held, it answers at once and no system dialog is shown.
        if (new PermissionsChecker(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else {
            answer(PERMISSIONS_GRANTED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // A single refusal is enough for PERMISSIONS_DENIED, whatever the others were.
                answer(PERMISSIONS_DENIED);
                return;
            }
        }
        // An empty grantResults means the request was cancelled by the system, so it counts as
        // denied rather than granted.
        answer(grantResults.length > 0 ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
    }

    private void answer(int result) {
        // setResult must come before finish so the starter's onActivityResult receives this code.
        setResult(result);
        finish();
    }
}
