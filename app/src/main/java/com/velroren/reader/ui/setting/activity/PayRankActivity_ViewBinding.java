/*
 * Binds PayRankActivity's views for ButterKnife: it assigns the header views, the pay log
 * RecyclerView and the SwipeRefreshLayout, found by id, to the activity's fields and sets them
 * back to null in unbind. Without a source view, it searches the activity window's decor view.
 */
package com.velroren.reader.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;

public class PayRankActivity_ViewBinding implements Unbinder {
  private PayRankActivity target;

  @UiThread
  public PayRankActivity_ViewBinding(PayRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayRankActivity_ViewBinding(PayRankActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids, or holding another view type
    // under one, fails here rather than at first use.
    target.mHreaderLlBack = Utils.findRequiredViewAsType(source, R.id.hreader_ll_back, "field 'mHreaderLlBack'", LinearLayout.class);
    target.mHreaderTvTitle = Utils.findRequiredViewAsType(source, R.id.hreader_tv_title, "field 'mHreaderTvTitle'", TextView.class);
    target.mRcTitle = Utils.findRequiredViewAsType(source, R.id.rc_title, "field 'mRcTitle'", RelativeLayout.class);
    target.mRcPayLog = Utils.findRequiredViewAsType(source, R.id.rc_pay_log, "field 'mRcPayLog'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayRankActivity target = this.target;
    // The first unbind clears target, so a second call reaches this check and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHreaderLlBack = null;
    target.mHreaderTvTitle = null;
    target.mRcTitle = null;
    target.mRcPayLog = null;
    target.mRefresh = null;
  }
}
