/*
 * Binds the five views of the book store fragment from its inflated layout into the fragment's
 * fields, and releases them again. The constructor finds and casts each view and fails at once if
 * one is missing or has the wrong type. unbind nulls those fields and can succeed only once.
 */
package com.velroren.reader.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velroren.reader.R;

public class BookStoreFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private BookStoreFragment target;

  @UiThread
  public BookStoreFragment_ViewBinding(BookStoreFragment target, View source) {
    this.target = target;

    // The field name string is used only to describe the failure when the id is missing or the
    // view is not an ImageView.
    target.mIvFind = Utils.findRequiredViewAsType(source, R.id.iv_find, "field 'mIvFind'", ImageView.class);
    target.mTabState = Utils.findRequiredViewAsType(source, R.id.tab_state, "field 'mTabState'", SmartTabLayout.class);
    target.mTateViewPager = Utils.findRequiredViewAsType(source, R.id.tate_view_pager, "field 'mTateViewPager'", ViewPager.class);
    target.mLlFindBooks = Utils.findRequiredViewAsType(source, R.id.ll_find_books, "field 'mLlFindBooks'", LinearLayout.class);
    target.mTvFindContent = Utils.findRequiredViewAsType(source, R.id.tv_find_content, "field 'mTvFindContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookStoreFragment target = this.target;
    // Guards against a double unbind: the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFind = null;
    target.mTabState = null;
    target.mTateViewPager = null;
    target.mLlFindBooks = null;
    target.mTvFindContent = null;
  }
}
