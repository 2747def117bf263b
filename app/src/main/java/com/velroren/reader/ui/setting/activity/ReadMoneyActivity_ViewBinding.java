/*
 * Binds ReadMoneyActivity's views for ButterKnife. It finds the header, balance text, product
 * grid, both payment radio buttons with their row layouts, the radio group and the footer by id,
 * and stores them in the activity's fields; unbind sets all of them back to null. The one-argument
 * form searches the window's decor view. ReadMoneyActivity.onCreate reaches this class through
 * ButterKnife.bind(this).
 */
package com.velroren.reader.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;
import com.velroren.reader.widget.MyRadioGroup;

public class ReadMoneyActivity_ViewBinding implements Unbinder {
  private ReadMoneyActivity target;

  @UiThread
  public ReadMoneyActivity_ViewBinding(ReadMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadMoneyActivity_ViewBinding(ReadMoneyActivity target, View source) {
    this.target = target;

    // Every lookup is required. A layout lacking one of these ids, or holding a different view
    // type under it, makes the constructor throw with the quoted field name in the message.
    target.mHreaderLlBack = Utils.findRequiredViewAsType(source, R.id.hreader_ll_back, "field 'mHreaderLlBack'", LinearLayout.class);
    target.mHreaderTvTitle = Utils.findRequiredViewAsType(source, R.id.hreader_tv_title, "field 'mHreaderTvTitle'", TextView.class);
    target.mHreaderTvEnd = Utils.findRequiredViewAsType(source, R.id.hreader_tv_end, "field 'mHreaderTvEnd'", TextView.class);
    target.mRcTitle = Utils.findRequiredViewAsType(source, R.id.rc_title, "field 'mRcTitle'", RelativeLayout.class);
    target.mTvReadMoney = Utils.findRequiredViewAsType(source, R.id.tv_read_money, "field 'mTvReadMoney'", TextView.class);
    target.mRcPay = Utils.findRequiredViewAsType(source, R.id.rc_pay, "field 'mRcPay'", RecyclerView.class);
    target.mRbWxPay = Utils.findRequiredViewAsType(source, R.id.rb_wx_pay, "field 'mRbWxPay'", RadioButton.class);
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    target.mRbZfbPay = Utils.findRequiredViewAsType(source, R.id.rb_zfb_pay, "field 'mRbZfbPay'", RadioButton.class);
    // The group is cast to the app's own MyRadioGroup type, so the layout must use that class, or
    // a subclass, under my_rgp_pay_type.
    target.mMyRgpPayType = Utils.findRequiredViewAsType(source, R.id.my_rgp_pay_type, "field 'mMyRgpPayType'", MyRadioGroup.class);
    target.mTvFoot = Utils.findRequiredViewAsType(source, R.id.tv_foot, "field 'mTvFoot'", TextView.class);
    target.mLlFoot = Utils.findRequiredViewAsType(source, R.id.ll_foot, "field 'mLlFoot'", LinearLayout.class);
    target.mLlPayWx = Utils.findRequiredViewAsType(source, R.id.ll_pay_wx, "field 'mLlPayWx'", LinearLayout.class);
    target.mLlPayZfb = Utils.findRequiredViewAsType(source, R.id.ll_pay_zfb, "field 'mLlPayZfb'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadMoneyActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views, so activity code must not
    // use these fields after unbind.
    target.mHreaderLlBack = null;
    target.mHreaderTvTitle = null;
    target.mHreaderTvEnd = null;
    target.mRcTitle = null;
    target.mTvReadMoney = null;
    target.mRcPay = null;
    target.mRbWxPay = null;
    target.mIvCollect = null;
    target.mRbZfbPay = null;
    target.mMyRgpPayType = null;
    target.mTvFoot = null;
    target.mLlFoot = null;
    target.mLlPayWx = null;
    target.mLlPayZfb = null;
  }
}
