/*
 * Makes the radio buttons anywhere under this layout exclusive, not just its direct children. Once
 * inflation ends it walks the whole view tree and gives each radio button one shared listener;
 * when a button becomes checked, that listener walks the tree again and unchecks every other radio
 * button. Only buttons present when inflation finishes are wired.
 */
package com.velroren.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/** A radio group whose buttons may sit inside other layouts: checking one unchecks the others. */
public class MyRadioGroup extends LinearLayout {

    /**
     * Acts only on a check, so the setChecked(false) calls made while unchecking others end here
     * without another walk.
     */
    private final CompoundButton.OnCheckedChangeListener exclusive = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                uncheckOthers(MyRadioGroup.this, button);
            }
        }
    };

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated; before this the tree would still be empty.
        listen(this);
    }

    private void listen(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A RadioButton is not a ViewGroup, so the two tests never both match; nested layouts
            // are searched to any depth.
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(exclusive);
            } else if (child instanceof ViewGroup) {
                listen((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Skipping the button just checked keeps it on; buttons inside nested layouts are
            // reached by the recursion.
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
