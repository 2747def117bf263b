package com.velroren.reader.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.utils.ContextUtil;
import com.velroren.reader.R;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.ui.home.adapter.ClassifyAdapter;
import com.velroren.reader.utils.ListUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.ToastUtils;

import java.util.List;

/**
 * Full-screen dropdown popup listing found books, or a linked "no data" text when the list is
 * empty.
 */
public class FindBookPop
  extends PopupWindow
{
  private ClassifyAdapter mAdapter;
  private List<BooksBean> mBookLists;
  private Context mContext;
  private boolean mInFirst;
  private onItemChildListener mOnItemChildListener;
  private onItemListener mListener;
  /**
   * Kept so the size, visibility and click setup can run after the popup is already showing.
   */
  private final View view;
  
  public FindBookPop(Context paramContext, List<BooksBean> paramList, View paramView)
  {
    super(paramContext);
    this.mContext = paramContext;
    this.mBookLists = paramList;
    this.view = LayoutInflater.from(paramContext).inflate(R.layout.find_book_pop_layout, null);
    setContentView(this.view);
    setWidth(-1);
    setHeight(-1);
    setFocusable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(new BitmapDrawable());
    // The popup is shown before its views are set up; their content is filled in while it is
    // visible.
    showAsDropDown(paramView);
    RecyclerView localRecyclerView = (RecyclerView)this.view.findViewById(R.id.rc_pop);
    TextView localTextView = (TextView)this.view.findViewById(R.id.tv_null_data);
    LinearLayout localLinearLayout = (LinearLayout)this.view.findViewById(R.id.ll_outside);
    LogUtils.log("111111111");
    if (ListUtils.isEmpty(paramList))
    {
      // Read only on the empty path; QqLinkSpan checks it to decide between opening the link and
      // showing the login toast.
      this.mInFirst = PrefsUtils.getBoolean(paramContext, "isfirst");
      localRecyclerView.setVisibility(8);
      localTextView.setVisibility(0);
      // Characters 15 to 19 of the empty-result text become a clickable link
      SpannableString localSpannableString = new SpannableString(localTextView.getText());
      // Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE; the text must have at least 19 characters or setSpan
      // throws.
      localSpannableString.setSpan(new QqLinkSpan(paramContext), 15, 19, 33);
      localTextView.setText(localSpannableString);
      // Without LinkMovementMethod the ClickableSpan receives no clicks; the zero highlight color
      // removes the tint on press.
      localTextView.setMovementMethod(LinkMovementMethod.getInstance());
      localTextView.setHighlightColor(0);
    }
    else
    {
      localRecyclerView.setVisibility(0);
      localTextView.setVisibility(8);
      this.mAdapter = new ClassifyAdapter(paramContext, R.layout.item_content_classify_vertical_layout, paramList);
      localRecyclerView.setAdapter(this.mAdapter);
      this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
      {
        @Override
        public void onItemClick(BaseQuickAdapter paramAnonymousAdapter, View paramAnonymousView, int paramAnonymousInt)
        {
          // mListener is used without a null check, so setonItemListener must be called before the
          // user taps a row.
          FindBookPop.this.mListener.onItem(paramAnonymousInt);
        }
      });
      this.mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
      {
        @Override
        public void onItemChildClick(BaseQuickAdapter paramAnonymousAdapter, View paramAnonymousView, int paramAnonymousInt)
        {
          // Only taps on the add-book view in a row reach the child listener; other child clicks
          // are ignored.
          if (paramAnonymousView.getId() == R.id.ll_add_book) {
            FindBookPop.this.mOnItemChildListener.onItemChild(paramAnonymousInt);
          }
        }
      });
    }
    // Covers the whole popup, so a tap outside the list closes it.
    localLinearLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        FindBookPop.this.dismiss();
      }
    });
  }
  
  public void setonItemListener(onItemListener paramonItemListener)
  {
    this.mListener = paramonItemListener;
  }
  
  public void setonItemChildListener(onItemChildListener paramonItemChildListener)
  {
    this.mOnItemChildListener = paramonItemChildListener;
  }
  
  @Override
  public void showAsDropDown(View paramView)
  {
    // On API 24 and above the height is set to the screen height less the anchor's own height,
    // e.g. 1920 - 120 = 1800 px, instead of the full-screen height from the constructor; the
    // computed rectangle is not used.
    if (Build.VERSION.SDK_INT >= 24)
    {
      Rect localRect = new Rect();
      paramView.getGlobalVisibleRect(localRect);
      setHeight(paramView.getResources().getDisplayMetrics().heightPixels - paramView.getHeight());
    }
    super.showAsDropDown(paramView);
  }
  
  public static abstract interface onItemChildListener
  {
    public abstract void onItemChild(int paramInt);
  }
  
  public static abstract interface onItemListener
  {
    public abstract void onItem(int paramInt);
  }
  
  class QqLinkSpan
    extends ClickableSpan
  {
    private Context context;
    
    public QqLinkSpan(Context paramContext)
    {
      this.context = paramContext;
    }
    
    @Override
    public void onClick(View paramView)
    {
      if (FindBookPop.this.mInFirst)
      {
        // Opens whatever URL is stored under "qqurl"; startActivity throws if no app can handle
        // it.
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(PrefsUtils.getString(ContextUtil.getContext(), "qqurl")));
        this.context.startActivity(localIntent);
        return;
      }
      ToastUtils.showToast(ContextUtil.getContext(), "请先登录");
    }
    
    @Override
    public void updateDrawState(TextPaint paramTextPaint)
    {
      super.updateDrawState(paramTextPaint);
      paramTextPaint.setColor(this.context.getResources().getColor(R.color.colorAccent));
    }
  }
}
