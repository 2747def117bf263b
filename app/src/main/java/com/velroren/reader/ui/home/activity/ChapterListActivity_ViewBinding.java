/*
 * Binds each view field of ChapterListActivity by looking up its id in a root view and casting it
 * to the field's type, then clears those fields on unbind. The one-argument constructor uses the
 * activity window's decor view as the root, so it has to run after the activity's content has been
 * set. One binding object serves one activity, and unbind can run only once.
 */
package com.velroren.reader.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velroren.reader.R;
import com.velroren.reader.widget.FastScrollListView;

public class ChapterListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks a binding that has already been
   * released.
   */
  private ChapterListActivity target;

  @UiThread
  public ChapterListActivity_ViewBinding(ChapterListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterListActivity_ViewBinding(ChapterListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mHreaderLlBack = Utils.findRequiredViewAsType(source, R.id.hreader_ll_back, "field 'mHreaderLlBack'", LinearLayout.class);
    target.mHreaderTvTitle = Utils.findRequiredViewAsType(source, R.id.hreader_tv_title, "field 'mHreaderTvTitle'", TextView.class);
    target.mHreaderTvEnd = Utils.findRequiredViewAsType(source, R.id.hreader_tv_end, "field 'mHreaderTvEnd'", TextView.class);
    target.mRcTitle = Utils.findRequiredViewAsType(source, R.id.rc_title, "field 'mRcTitle'", RelativeLayout.class);
    target.mTvChapterNum = Utils.findRequiredViewAsType(source, R.id.tv_chapter_num, "field 'mTvChapterNum'", TextView.class);
    target.mIvInverted = Utils.findRequiredViewAsType(source, R.id.iv_inverted, "field 'mIvInverted'", ImageView.class);
    target.mIvPositive = Utils.findRequiredViewAsType(source, R.id.iv_positive, "field 'mIvPositive'", ImageView.class);
    target.mFastListview = Utils.findRequiredViewAsType(source, R.id.fast_listview, "field 'mFastListview'", FastScrollListView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mRcBooksChapter = Utils.findRequiredViewAsType(source, R.id.rc_books_chapter, "field 'mRcBooksChapter'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterListActivity target = this.target;
    // A second unbind throws instead of doing nothing, so the owner must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer holds the
    // activity.
    this.target = null;

    target.mHreaderLlBack = null;
    target.mHreaderTvTitle = null;
    target.mHreaderTvEnd = null;
    target.mRcTitle = null;
    target.mTvChapterNum = null;
    target.mIvInverted = null;
    target.mIvPositive = null;
    target.mFastListview = null;
    target.mListview = null;
    target.mRcBooksChapter = null;
    target.mRefresh = null;
  }
}
