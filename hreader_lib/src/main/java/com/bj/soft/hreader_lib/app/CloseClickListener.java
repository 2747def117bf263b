/*
 * Closes the home activity when the view is clicked, by finishing it directly.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    CloseClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
