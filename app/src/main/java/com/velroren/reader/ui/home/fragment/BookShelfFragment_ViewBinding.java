/*
 * Binds twelve views of the bookshelf fragment from an inflated layout into that fragment's
 * fields, and clears them again later. The constructor looks up each id under the given root view
 * and casts it to the field's type. A missing view or a view of another type makes the lookup fail
 * at once, not at first use. unbind nulls the same twelve fields and may run only once for each
 * binding.
 */
package com.velroren.reader.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;
import com.velroren.reader.widget.RefreshLayout;
import com.youth.banner.Banner;

public class BookShelfFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. It is set to null by unbind, and that null marks the
   * binding as released.
   */
  private BookShelfFragment target;

  @UiThread
  public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when R.id.banner_icon is absent
    // under source or is not a Banner.
    target.mBannerIcon = Utils.findRequiredViewAsType(source, R.id.banner_icon, "field 'mBannerIcon'", Banner.class);
    target.mRcBooks = Utils.findRequiredViewAsType(source, R.id.rc_books, "field 'mRcBooks'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mLlButtom = Utils.findRequiredViewAsType(source, R.id.ll_buttom, "field 'mLlButtom'", LinearLayout.class);
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfFragment target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind call hits the check above even
    // though the fragment object itself still exists.
    this.target = null;

    target.mBannerIcon = null;
    target.mRcBooks = null;
    target.mRefresh = null;
    target.mTvDelete = null;
    target.mLlButtom = null;
    target.mTvSelectAll = null;
    target.mTvCancel = null;
    target.mToolbar = null;
    target.mCollapsingToolbar = null;
    target.mTvNum = null;
    target.mTvAppName = null;
    target.mAppbarLayout = null;
  }
}
