package com.bj.soft.hreader_lib.app;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {

    FocusOnTouchListener(QReaderHomeActivity activity) {
    }

    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
            case 1:
                if(!view.hasFocus()){
                    view.requestFocus();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
