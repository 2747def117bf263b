/*
 * Subclasses SwipeRefreshLayout with only its two constructors, so it behaves as that class; the
 * attrs constructor lets layouts inflate it.
 */
package com.velroren.reader.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** The pages' pull-to-refresh. */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
