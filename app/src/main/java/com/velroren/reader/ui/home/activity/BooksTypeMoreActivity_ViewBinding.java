/*
 * Fills the activity's seven view fields by looking up each id in a source view, and unbind sets
 * them all back to null. A lookup that finds no view, or a view of the wrong type, throws, so the
 * layout must contain every id.
 */
package com.velroren.reader.ui.home.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;

public class BooksTypeMoreActivity_ViewBinding implements Unbinder
{
  private BooksTypeMoreActivity target;

  @UiThread
  public BooksTypeMoreActivity_ViewBinding(BooksTypeMoreActivity target)
  {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BooksTypeMoreActivity_ViewBinding(BooksTypeMoreActivity target, View source)
  {
    this.target = target;
    // The quoted field name only labels the exception thrown when the id is missing or has another
    // type.
    target.mRcMoreBooks = Utils.findRequiredViewAsType(source, R.id.rc_more_books, "field 'mRcMoreBooks'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mHreaderLlBack = Utils.findRequiredViewAsType(source, R.id.hreader_ll_back, "field 'mHreaderLlBack'", LinearLayout.class);
    target.mHreaderTvTitle = Utils.findRequiredViewAsType(source, R.id.hreader_tv_title, "field 'mHreaderTvTitle'", TextView.class);
    target.mRcTitle = Utils.findRequiredViewAsType(source, R.id.rc_title, "field 'mRcTitle'", RelativeLayout.class);
    target.mHreaderTvEnd = Utils.findRequiredViewAsType(source, R.id.hreader_tv_end, "field 'mHreaderTvEnd'", TextView.class);
    target.mBtnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'mBtnReset'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    BooksTypeMoreActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, which is what makes a repeated unbind fail the check
    // above.
    this.target = null;
    target.mRcMoreBooks = null;
    target.mRefresh = null;
    target.mHreaderLlBack = null;
    target.mHreaderTvTitle = null;
    target.mRcTitle = null;
    target.mHreaderTvEnd = null;
    target.mBtnReset = null;
  }
}
