/*
 * Stops any load in progress on the home activity's mine web view and reloads it; does nothing
 * when that view is null.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

final class ReloadMineClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    ReloadMineClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.mineWebView != null) {
            activity.mineWebView.stopLoading();
            activity.mineWebView.reload();
        }
    }
}
