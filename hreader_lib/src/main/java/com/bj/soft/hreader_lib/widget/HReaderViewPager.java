/*
 * A ViewPager whose swipe paging can be switched off. While it is off, the pager neither
 * intercepts nor handles touches, so child views receive them.
 */
package com.bj.soft.hreader_lib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页的ViewPager：网页可以关闭左右滑动翻页（XY_JS.setPagesSliderInteractive）
 */
public class HReaderViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public HReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so super never sees touch events while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
