/*
 * Connects a BoyFragment to its inflated layout. The constructor looks up twelve views under the
 * given root by id and writes each one, cast to its field's type, into the fragment. unbind later
 * clears those same fields. The target reference is kept between the two calls, and clearing it is
 * how unbind detects that it has already run.
 */
package com.velroren.reader.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;
import com.velroren.reader.widget.RefreshLayout;
import com.youth.banner.Banner;

public class BoyFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks this binding as cleared.
   */
  private BoyFragment target;

  @UiThread
  public BoyFragment_ViewBinding(BoyFragment target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mLlClassify = Utils.findRequiredViewAsType(source, R.id.ll_classify, "field 'mLlClassify'", LinearLayout.class);
    target.mLlRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'mLlRanking'", LinearLayout.class);
    target.mLlFree = Utils.findRequiredViewAsType(source, R.id.ll_free, "field 'mLlFree'", LinearLayout.class);
    target.mLlEnd = Utils.findRequiredViewAsType(source, R.id.ll_end, "field 'mLlEnd'", LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mRcClassify1 = Utils.findRequiredViewAsType(source, R.id.rc_classify1, "field 'mRcClassify1'", RecyclerView.class);
    target.mRcClassify2 = Utils.findRequiredViewAsType(source, R.id.rc_classify2, "field 'mRcClassify2'", RecyclerView.class);
    target.mRcClassify3 = Utils.findRequiredViewAsType(source, R.id.rc_classify3, "field 'mRcClassify3'", RecyclerView.class);
    target.mRcClassify4 = Utils.findRequiredViewAsType(source, R.id.rc_classify4, "field 'mRcClassify4'", RecyclerView.class);
    target.mRcClassify5 = Utils.findRequiredViewAsType(source, R.id.rc_classify5, "field 'mRcClassify5'", RecyclerView.class);
  }

  /**
   * Nulls target first, so a second call hits the exception below. It then clears every bound
   * field, so the fragment stops holding views from a layout that is going away. Subclasses
   * overriding this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    BoyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mLlClassify = null;
    target.mLlRanking = null;
    target.mLlFree = null;
    target.mLlEnd = null;
    target.mAppBarLayout = null;
    target.mRefresh = null;
    target.mRcClassify1 = null;
    target.mRcClassify2 = null;
    target.mRcClassify3 = null;
    target.mRcClassify4 = null;
    target.mRcClassify5 = null;
  }
}
