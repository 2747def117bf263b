/*
 * Swallows long clicks: returning true marks each long press as handled, so no further long-press
 * handling runs.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

final class ConsumeLongClickListener implements View.OnLongClickListener {

    ConsumeLongClickListener(QReaderHomeActivity activity) {
    }

    public final boolean onLongClick(View view) {
        return true;
    }
}
