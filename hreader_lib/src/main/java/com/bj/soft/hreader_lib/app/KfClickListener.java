/*
 * Opens the kf dialog with the current user's id, or with an empty string when the activity has no
 * user info yet.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

final class KfClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    KfClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String userId = "";
        if (activity.userInfo != null) {
            userId = activity.userInfo.mUserId;
        }
        activity.showKfDialog(userId);
    }
}
