/*
 * Links each annotated view field of MyFragment to a view in the inflated layout, and clears the
 * links again. The constructor looks up every id in the source view and casts the result to the
 * field's type, failing when a view is missing or has another type; the description strings name
 * the field in that error. unbind nulls the fields and drops the target, so each binding can be
 * released only once.
 */
package com.velroren.reader.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Assigns all 17 fields listed in MyFragment's BindView annotations and must run on the UI
   * thread.
   */
  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", CircleImageView.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mTvReaderMoney = Utils.findRequiredViewAsType(source, R.id.tv_reader_money, "field 'mTvReaderMoney'", TextView.class);
    target.mFlSign = Utils.findRequiredViewAsType(source, R.id.fl_sign, "field 'mFlSign'", FrameLayout.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mLlCheckUser = Utils.findRequiredViewAsType(source, R.id.ll_check_user, "field 'mLlCheckUser'", LinearLayout.class);
    target.mTvReadMoney = Utils.findRequiredViewAsType(source, R.id.tv_read_money, "field 'mTvReadMoney'", TextView.class);
    target.mIvPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'mIvPay'", ImageView.class);
    target.mRlPay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'mRlPay'", FrameLayout.class);
    target.mTvVip1 = Utils.findRequiredViewAsType(source, R.id.tv_vip1, "field 'mTvVip1'", TextView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    target.mFlOpenVip = Utils.findRequiredViewAsType(source, R.id.fl_open_vip, "field 'mFlOpenVip'", FrameLayout.class);
    target.mLlPayRank = Utils.findRequiredViewAsType(source, R.id.ll_pay_rank, "field 'mLlPayRank'", LinearLayout.class);
    target.mLlService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'mLlService'", LinearLayout.class);
    target.mLlSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLlSetting'", LinearLayout.class);
    target.mLlAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mLlAbout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the fragment is dropped before its fields are nulled, so this binding no
    // longer holds the fragment.
    this.target = null;

    target.mIvUserHead = null;
    target.mTvSign = null;
    target.mTvReaderMoney = null;
    target.mFlSign = null;
    target.mTvUserName = null;
    target.mIvVip = null;
    target.mLlCheckUser = null;
    target.mTvReadMoney = null;
    target.mIvPay = null;
    target.mRlPay = null;
    target.mTvVip1 = null;
    target.mTvVip = null;
    target.mFlOpenVip = null;
    target.mLlPayRank = null;
    target.mLlService = null;
    target.mLlSetting = null;
    target.mLlAbout = null;
  }
}
