/*
 * Gives a touched view focus on press and on release if it lacks focus. Returning false leaves the
 * touch to the view's normal handling, such as clicks.
 */
package com.bj.soft.hreader_lib.app;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {

    FocusTouchListener(QReaderHomeActivity activity) {
    }

    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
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
