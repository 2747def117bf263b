package com.google.android.flexbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for flexbox's FlexboxLayoutManager (not served by a registry): a plain layout manager that
 * puts the items in rows from the left, starting a new row when one is full (wrapping), top aligned.
 * Only the setters the app calls; it does not scroll.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = FlexWrap.WRAP;

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
    }

    /**
     * Ignored in this stub, unlike flexbox, which applies it; items here always run left to right,
     * top aligned, from the row start.
     */
    public void setFlexDirection(int flexDirection) {
    }

    public void setAlignItems(int alignItems) {
    }

    public void setJustifyContent(int justifyContent) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            if (flexWrap == FlexWrap.WRAP && left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecorated(child, left + params.leftMargin, top + params.topMargin,
                    left + width - params.rightMargin, top + height - params.bottomMargin);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
