/*
 * Binds the settings screen's views into fields of a SettingActivity and later clears them. The
 * constructor looks up each view by resource id under a root view, checks its type and assigns it
 * to the matching field on the target. unbind() sets the same fields back to null and drops the
 * target. Build the binding once the layout is in place, and call unbind once when the screen goes
 * away.
 */
package com.velroren.reader.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, kept until unbind; null afterwards, which is how a second unbind is
   * detected.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the whole activity content is searched; the
    // content view must already be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    // The target is stored first so that unbind can reach it even though the fields are assigned
    // afterwards.
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view has another type;
    // the quoted text names the field in that error, so the screen fails at bind time rather than
    // later on a null field.
    target.mHreaderLlBack = Utils.findRequiredViewAsType(source, R.id.hreader_ll_back, "field 'mHreaderLlBack'", LinearLayout.class);
    target.mHreaderTvTitle = Utils.findRequiredViewAsType(source, R.id.hreader_tv_title, "field 'mHreaderTvTitle'", TextView.class);
    target.mSeekbarScreenLight = Utils.findRequiredViewAsType(source, R.id.seekbar_screen_light, "field 'mSeekbarScreenLight'", SeekBar.class);
    target.mScFollowSettingLight = Utils.findRequiredViewAsType(source, R.id.sc_follow_setting_light, "field 'mScFollowSettingLight'", SwitchCompat.class);
    target.mFollowLlSettingLight = Utils.findRequiredViewAsType(source, R.id.follow_ll_setting_light, "field 'mFollowLlSettingLight'", LinearLayout.class);
    target.mScNightMode = Utils.findRequiredViewAsType(source, R.id.sc_night_mode, "field 'mScNightMode'", SwitchCompat.class);
    target.mLlNightMode = Utils.findRequiredViewAsType(source, R.id.ll_night_mode, "field 'mLlNightMode'", LinearLayout.class);
    target.mScSelfPay = Utils.findRequiredViewAsType(source, R.id.sc_self_pay, "field 'mScSelfPay'", SwitchCompat.class);
    target.mLlAutoBuy = Utils.findRequiredViewAsType(source, R.id.ll_auto_buy, "field 'mLlAutoBuy'", LinearLayout.class);
    target.mScDeleteFile = Utils.findRequiredViewAsType(source, R.id.sc_delete_file, "field 'mScDeleteFile'", SwitchCompat.class);
    target.mDeleteLlBook = Utils.findRequiredViewAsType(source, R.id.delete_ll_book, "field 'mDeleteLlBook'", LinearLayout.class);
    target.mLlUpdateShelfBook = Utils.findRequiredViewAsType(source, R.id.ll_update_shelf_book, "field 'mLlUpdateShelfBook'", LinearLayout.class);
    target.mTvCleanCache = Utils.findRequiredViewAsType(source, R.id.tv_clean_cache, "field 'mTvCleanCache'", TextView.class);
    target.mLlCleanCache = Utils.findRequiredViewAsType(source, R.id.ll_clean_cache, "field 'mLlCleanCache'", LinearLayout.class);
    target.mTvPersonCustome = Utils.findRequiredViewAsType(source, R.id.tv_person_custome, "field 'mTvPersonCustome'", TextView.class);
    target.mLlPersonCustome = Utils.findRequiredViewAsType(source, R.id.ll_person_custome, "field 'mLlPersonCustome'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call throws instead of passing silently, so a double teardown shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so the binding no longer holds the
    // activity.
    this.target = null;

    // Dropping the view references keeps them from outliving the screen; any code that reads these
    // fields after unbind sees null.
    target.mHreaderLlBack = null;
    target.mHreaderTvTitle = null;
    target.mSeekbarScreenLight = null;
    target.mScFollowSettingLight = null;
    target.mFollowLlSettingLight = null;
    target.mScNightMode = null;
    target.mLlNightMode = null;
    target.mScSelfPay = null;
    target.mLlAutoBuy = null;
    target.mScDeleteFile = null;
    target.mDeleteLlBook = null;
    target.mLlUpdateShelfBook = null;
    target.mTvCleanCache = null;
    target.mLlCleanCache = null;
    target.mTvPersonCustome = null;
    target.mLlPersonCustome = null;
  }
}
