/*
 * Binds Splsh2Activity's skip label and ad image from the decor view or a given root. If an id is
 * missing or has another type, it fails with an error naming the field. unbind sets both fields
 * and the stored target to null, and calling it a second time throws IllegalStateException.
 */
package com.velroren.reader.ui.login.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;

public class Splsh2Activity_ViewBinding implements Unbinder {
  private Splsh2Activity target;

  @UiThread
  public Splsh2Activity_ViewBinding(Splsh2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Splsh2Activity_ViewBinding(Splsh2Activity target, View source) {
    this.target = target;

    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    target.mIvSplsh = Utils.findRequiredViewAsType(source, R.id.iv_splsh, "field 'mIvSplsh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Splsh2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEnd = null;
    target.mIvSplsh = null;
  }
}
