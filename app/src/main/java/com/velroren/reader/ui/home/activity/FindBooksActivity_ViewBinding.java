/*
 * Connects FindBooksActivity's view fields to the layout. The constructor finds each id under a
 * root view and stores the typed view in the matching field. unbind clears those fields again and
 * can run only once.
 */
package com.velroren.reader.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;
import com.velroren.reader.widget.clearedit.ClearTextInputEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FindBooksActivity_ViewBinding implements Unbinder {
  private FindBooksActivity target;

  @UiThread
  public FindBooksActivity_ViewBinding(FindBooksActivity target) {
    // The one-argument form searches the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindBooksActivity_ViewBinding(FindBooksActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.mHreaderLlBack = Utils.findRequiredViewAsType(source, R.id.hreader_ll_back, "field 'mHreaderLlBack'", LinearLayout.class);
    target.mIvFind = Utils.findRequiredViewAsType(source, R.id.iv_find, "field 'mIvFind'", ImageView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", ClearTextInputEditText.class);
    target.mTvFindBook = Utils.findRequiredViewAsType(source, R.id.tv_find_book, "field 'mTvFindBook'", TextView.class);
    target.mLlFindBooks = Utils.findRequiredViewAsType(source, R.id.ll_find_books, "field 'mLlFindBooks'", LinearLayout.class);
    target.mTvCallService = Utils.findRequiredViewAsType(source, R.id.tv_call_service, "field 'mTvCallService'", TextView.class);
    target.mLlUnfind = Utils.findRequiredViewAsType(source, R.id.ll_unfind, "field 'mLlUnfind'", LinearLayout.class);
    target.mRcBooks = Utils.findRequiredViewAsType(source, R.id.rc_books, "field 'mRcBooks'", RecyclerView.class);
    target.mRcHot = Utils.findRequiredViewAsType(source, R.id.rc_hot, "field 'mRcHot'", RecyclerView.class);
    target.mLlHotFind = Utils.findRequiredViewAsType(source, R.id.ll_hot_find, "field 'mLlHotFind'", LinearLayout.class);
    target.mFlowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowlayout'", TagFlowLayout.class);
    target.mIvDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'mIvDel'", ImageView.class);
    target.mIvCallService = Utils.findRequiredViewAsType(source, R.id.iv_call_service, "field 'mIvCallService'", ImageView.class);
    target.mLlFind = Utils.findRequiredViewAsType(source, R.id.ll_find, "field 'mLlFind'", LinearLayout.class);
    target.mRcHistory = Utils.findRequiredViewAsType(source, R.id.rc_history, "field 'mRcHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindBooksActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.mHreaderLlBack = null;
    target.mIvFind = null;
    target.mEtName = null;
    target.mTvFindBook = null;
    target.mLlFindBooks = null;
    target.mTvCallService = null;
    target.mLlUnfind = null;
    target.mRcBooks = null;
    target.mRcHot = null;
    target.mLlHotFind = null;
    target.mFlowlayout = null;
    target.mIvDel = null;
    target.mIvCallService = null;
    target.mLlFind = null;
    target.mRcHistory = null;
  }
}
