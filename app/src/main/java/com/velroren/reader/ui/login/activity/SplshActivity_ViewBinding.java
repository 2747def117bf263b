/*
 * Binds SplshActivity's pager, start button and indicator. The one-argument constructor searches
 * the window's decor view, so the content view must already be set. Each field is looked up by id
 * and cast to its declared type, and a failure names the field. unbind sets the three fields and
 * its own target to null, and throws IllegalStateException if the bindings were already cleared,
 * so each binding can be released only once.
 */
package com.velroren.reader.ui.login.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;
import com.zhengsr.viewpagerlib.indicator.NormalIndicator;
import com.zhengsr.viewpagerlib.view.GlideViewPager;

public class SplshActivity_ViewBinding implements Unbinder {
  private SplshActivity target;

  @UiThread
  public SplshActivity_ViewBinding(SplshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplshActivity_ViewBinding(SplshActivity target, View source) {
    this.target = target;

    target.mSplaseViewpager = Utils.findRequiredViewAsType(source, R.id.splase_viewpager, "field 'mSplaseViewpager'", GlideViewPager.class);
    target.mSplaseStartBtn = Utils.findRequiredViewAsType(source, R.id.splase_start_btn, "field 'mSplaseStartBtn'", Button.class);
    target.mSplaseBottomLayout = Utils.findRequiredViewAsType(source, R.id.splase_bottom_layout, "field 'mSplaseBottomLayout'", NormalIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplshActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplaseViewpager = null;
    target.mSplaseStartBtn = null;
    target.mSplaseBottomLayout = null;
  }
}
