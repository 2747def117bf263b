/*
 * Moves the home pager to page 1 on click, without loading or reloading that page and without
 * reporting an event.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

final class SelectSecondPageClickListener implements View.OnClickListener {
    private QReaderHomeActivity activity;

    SelectSecondPageClickListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.pager.setCurrentItem(1);
    }
}
