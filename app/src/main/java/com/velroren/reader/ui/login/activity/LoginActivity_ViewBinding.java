/*
 * Connects LoginActivity's four view fields to views in its layout and later clears them. The
 * one-argument constructor searches under the window's decor view, so the content view must
 * already be set. Each lookup throws if the id is missing or the view has another type, and the
 * error names the field. unbind clears the fields and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.velroren.reader.ui.login.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mBtnGohome = Utils.findRequiredViewAsType(source, R.id.btn_gohome, "field 'mBtnGohome'", Button.class);
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnDelete = null;
    target.mBtnGohome = null;
    target.mLl = null;
    target.mBtnLogin = null;
  }
}
