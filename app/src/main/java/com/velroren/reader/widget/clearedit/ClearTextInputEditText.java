/*
 * Clears its text when a touch ends over the right compound drawable, and otherwise handles
 * touches as a normal text field.
 */
package com.velroren.reader.widget.clearedit;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The search box: a tap on its right-hand icon (android:drawableRight) clears the text. */
public class ClearTextInputEditText extends TextInputEditText {

    public ClearTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable; the hit zone runs from the right padding inward by the
        // icon's width, so a 300px box with 10px padding and a 24px icon clears on an up at x of
        // 266 or more.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
