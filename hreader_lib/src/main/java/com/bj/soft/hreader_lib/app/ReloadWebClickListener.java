/*
 * Stops any load in progress on the home activity's find web view and reloads it; does nothing
 * when that view is null.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

final class ReloadWebClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    ReloadWebClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.findWebView != null) {
            activity.findWebView.stopLoading();
            activity.findWebView.reload();
        }
    }
}
