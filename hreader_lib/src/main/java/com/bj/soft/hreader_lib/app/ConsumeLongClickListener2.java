package com.bj.soft.hreader_lib.app;

import android.view.View;

final class ConsumeLongClickListener2 implements View.OnLongClickListener {

    ConsumeLongClickListener2(QReaderHomeActivity activity) {
    }

    public final boolean onLongClick(View view) {
        return true;
    }
}
