/*
 * Binds AboutActivity's views for ButterKnife: the constructors look up each @BindView view by id
 * in a source view and assign it to the matching field, and unbind clears those fields again. The
 * one-argument constructor uses the activity window's decor view as the source. The binder keeps
 * its reference to the activity only until unbind runs.
 */
package com.velroren.reader.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.mHreaderLlBack = Utils.findRequiredViewAsType(source, R.id.hreader_ll_back, "field 'mHreaderLlBack'", LinearLayout.class);
    target.mHreaderTvTitle = Utils.findRequiredViewAsType(source, R.id.hreader_tv_title, "field 'mHreaderTvTitle'", TextView.class);
    target.mRcTitle = Utils.findRequiredViewAsType(source, R.id.rc_title, "field 'mRcTitle'", RelativeLayout.class);
    target.mTvCallService = Utils.findRequiredViewAsType(source, R.id.tv_call_service, "field 'mTvCallService'", TextView.class);
    target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'mTvVersionCode'", TextView.class);
    target.mTvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_version, "field 'mTvUpdateVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHreaderLlBack = null;
    target.mHreaderTvTitle = null;
    target.mRcTitle = null;
    target.mTvCallService = null;
    target.mTvVersionCode = null;
    target.mTvUpdateVersion = null;
  }
}
