package com.mixiaoxiao.fastscroll;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Stand-in for FastScroll-Everywhere's FastScrollDelegate (not served by a registry): draws a thumb at
 * the right edge of a scrollable view while it can scroll, and dragging in that strip jumps a list to
 * the same fraction of its items. Only the members the app calls.
 */
public class FastScrollDelegate {

    public interface FastScrollable {
        void superOnTouchEvent(MotionEvent event);

        int superComputeVerticalScrollExtent();

        int superComputeVerticalScrollOffset();

        int superComputeVerticalScrollRange();

        View getFastScrollableView();

        FastScrollDelegate getFastScrollDelegate();

        void setNewFastScrollDelegate(FastScrollDelegate delegate);
    }

    public static class Builder {
        private final FastScrollable scrollable;

        public Builder(FastScrollable scrollable) {
            this.scrollable = scrollable;
        }

        public FastScrollDelegate build() {
            return new FastScrollDelegate(scrollable);
        }
    }

    private final FastScrollable scrollable;
    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private boolean dragging;

    private FastScrollDelegate(FastScrollable scrollable) {
        this.scrollable = scrollable;
        this.view = scrollable.getFastScrollableView();
        this.width = Math.round(24 * view.getResources().getDisplayMetrics().density);
        paint.setColor(Color.argb(160, 80, 80, 80));
    }

    private boolean canScroll() {
        return scrollable.superComputeVerticalScrollRange() > scrollable.superComputeVerticalScrollExtent();
    }

    private boolean inStrip(MotionEvent event) {
        return canScroll() && event.getX() >= view.getWidth() - width;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && inStrip(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = inStrip(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                view.invalidate();
                return true;
            default:
                break;
        }
        if (dragging) {
            float fraction = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, view.getHeight())));
            if (view instanceof AbsListView) {
                AbsListView list = (AbsListView) view;
                list.setSelection(Math.round(fraction * Math.max(0, list.getCount() - 1)));
            }
            view.invalidate();
        }
        return dragging;
    }

    /**
     * These visibility hooks do nothing in this stub, unlike the library, which uses them to show
     * and hide its thumb.
     */
    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
        dragging = false;
    }

    public void onVisibilityChanged(View changedView, int visibility) {
    }

    public void onWindowVisibilityChanged(int visibility) {
    }

    public boolean awakenScrollBars() {
        view.invalidate();
        return canScroll();
    }

    public void dispatchDrawOver(Canvas canvas) {
        int range = scrollable.superComputeVerticalScrollRange();
        int extent = scrollable.superComputeVerticalScrollExtent();
        if (range <= extent) {
            return;
        }
        int height = view.getHeight();
        int thumb = Math.max(width * 2, height * extent / range);
        int top = (height - thumb) * scrollable.superComputeVerticalScrollOffset() / Math.max(1, range - extent);
        canvas.drawRect(view.getWidth() - width / 3f, top, view.getWidth(), top + thumb, paint);
    }
}
