/*
 * A ListView that hands touch handling, scrollbar wake-up and drawing to a fast-scroll delegate,
 * which every constructor builds. Touch events go to the delegate first and reach ListView only
 * when the delegate does not consume them. The delegate calls back through the super* methods to
 * reach ListView's own touch handling and scroll metrics without passing through this class's
 * overrides. Attach and visibility callbacks are forwarded so the delegate tracks the view's
 * state, and setNewFastScrollDelegate swaps delegates by detaching the old one before attaching
 * the new one.
 */
package com.velroren.reader.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mixiaoxiao.fastscroll.FastScrollDelegate;

public class FastScrollListView
  extends ListView
  implements FastScrollDelegate.FastScrollable
{
  /**
   * Set in every constructor and replaced only through setNewFastScrollDelegate, which rejects
   * null.
   */
  private FastScrollDelegate mFastScrollDelegate;
  
  public FastScrollListView(Context context)
  {
    super(context);
    createFastScrollDelegate(context);
  }
  
  public FastScrollListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    createFastScrollDelegate(context);
  }
  
  public FastScrollListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    createFastScrollDelegate(context);
  }
  
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public FastScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    createFastScrollDelegate(context);
  }
  
  private void createFastScrollDelegate(Context context)
  {
    // The builder receives this view, and the delegate works with it through the FastScrollable
    // callbacks below.
    this.mFastScrollDelegate = new FastScrollDelegate.Builder(this).build();
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Returning true takes the gesture away from child rows, so the rest of it arrives in
    // onTouchEvent.
    if (this.mFastScrollDelegate.onInterceptTouchEvent(event)) {
      return true;
    }
    return super.onInterceptTouchEvent(event);
  }
  
  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent event)
  {
    // When the delegate consumes the event, ListView's own scrolling and click handling never see
    // it.
    if (this.mFastScrollDelegate.onTouchEvent(event)) {
      return true;
    }
    return super.onTouchEvent(event);
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Super runs first so the view is attached before the delegate is told.
    this.mFastScrollDelegate.onAttachedToWindow();
  }
  
  @Override
  protected void onVisibilityChanged(View changedView, int visibility)
  {
    super.onVisibilityChanged(changedView, visibility);
    // May be called from the super constructor before the delegate exists
    if (this.mFastScrollDelegate != null) {
      this.mFastScrollDelegate.onVisibilityChanged(changedView, visibility);
    }
  }
  
  @Override
  protected void onWindowVisibilityChanged(int visibility)
  {
    super.onWindowVisibilityChanged(visibility);
    this.mFastScrollDelegate.onWindowVisibilityChanged(visibility);
  }
  
  @Override
  protected boolean awakenScrollBars()
  {
    // ListView's own scrollbar wake-up is replaced entirely, and the result comes only from the
    // delegate.
    return this.mFastScrollDelegate.awakenScrollBars();
  }
  
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
    // Drawn after the children so the delegate's overlay appears above the list rows.
    this.mFastScrollDelegate.dispatchDrawOver(canvas);
  }
  
  @Override
  public void superOnTouchEvent(MotionEvent event)
  {
    // Calls ListView's handler directly, so an event the delegate passes on is not routed back
    // into the delegate.
    super.onTouchEvent(event);
  }
  
  @Override
  public int superComputeVerticalScrollExtent()
  {
    // This and the next two methods expose ListView's unmodified scroll extent, offset and range
    // to the delegate through the FastScrollable interface.
    return super.computeVerticalScrollExtent();
  }
  
  @Override
  public int superComputeVerticalScrollOffset()
  {
    return super.computeVerticalScrollOffset();
  }
  
  @Override
  public int superComputeVerticalScrollRange()
  {
    return super.computeVerticalScrollRange();
  }
  
  public FastScrollDelegate getDelegate()
  {
    return getFastScrollDelegate();
  }
  
  @Override
  public FastScrollDelegate getFastScrollDelegate()
  {
    return this.mFastScrollDelegate;
  }
  
  @Override
  public void setNewFastScrollDelegate(FastScrollDelegate delegate)
  {
    // Every other method uses the field without a null check, so null is refused here.
    if (delegate == null) {
      throw new IllegalArgumentException("setNewFastScrollDelegate must NOT be NULL.");
    }
    // The old delegate is detached before the new one is attached, so only one delegate is
    // attached at any time.
    this.mFastScrollDelegate.onDetachedFromWindow();
    this.mFastScrollDelegate = delegate;
    delegate.onAttachedToWindow();
  }
  
  @Override
  public View getFastScrollableView()
  {
    return this;
  }
}
