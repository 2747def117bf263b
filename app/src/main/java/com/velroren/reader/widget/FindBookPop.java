/*
 * A full-screen popup that shows a list of books below an anchor view or, when the list is empty,
 * a message containing a clickable link. The constructor inflates the layout, configures the popup
 * and shows it at once, then fills the content. Books go into a ClassifyAdapter, and row clicks
 * and clicks on the add-book child are forwarded by position to listeners. Those listeners are
 * read at click time, so setting them after construction still takes effect. Tapping the outside
 * layout dismisses the popup.
 */
package com.velroren.reader.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FindBookPop
  extends PopupWindow
{
  private ClassifyAdapter mAdapter;
  private List<BooksBean> mBookLists;
  private Context mContext;
  /**
   * Read from the isfirst preference only when the list is empty, and it decides what the link
   * does when tapped.
   */
  private boolean mInFirst;
  private onItemChildListener mOnItemChildListener;
  private onItemListener mListener;
  private final View view;
  
  public FindBookPop(Context context, List<BooksBean> books, View anchor)
  {
    super(context);
    this.mContext = context;
    this.mBookLists = books;
    this.view = LayoutInflater.from(context).inflate(R.layout.find_book_pop_layout, null);
    setContentView(this.view);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setFocusable(true);
    setOutsideTouchable(true);
    // PopupWindow needs a background drawable for outside touches to dismiss it.
    setBackgroundDrawable(new BitmapDrawable());
    // The popup is shown before its views are filled, and the override below sets the height first
    // on Android N and later.
    showAsDropDown(anchor);
    RecyclerView recyclerView = (RecyclerView)this.view.findViewById(R.id.rc_pop);
    TextView nullDataText = (TextView)this.view.findViewById(R.id.tv_null_data);
    LinearLayout outsideLayout = (LinearLayout)this.view.findViewById(R.id.ll_outside);
    LogUtils.log("111111111");
    if (ListUtils.isEmpty(books))
    {
      // The flag is captured now, but QqLinkSpan reads it only when the link is clicked.
      this.mInFirst = PrefsUtils.getBoolean(context, "isfirst");
      recyclerView.setVisibility(View.GONE);
      nullDataText.setVisibility(View.VISIBLE);
      // Characters 15 to 19 of the empty-result text become a clickable link
      SpannableString linkText = new SpannableString(nullDataText.getText());
      // The text must have at least 19 characters or setSpan throws.
      linkText.setSpan(new QqLinkSpan(context), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      nullDataText.setText(linkText);
      nullDataText.setMovementMethod(LinkMovementMethod.getInstance());
      // A transparent highlight hides the background that LinkMovementMethod draws while the link
      // is pressed.
      nullDataText.setHighlightColor(Color.TRANSPARENT);
    }
    else
    {
      recyclerView.setVisibility(View.VISIBLE);
      nullDataText.setVisibility(View.GONE);
      this.mAdapter = new ClassifyAdapter(context, R.layout.item_content_classify_vertical_layout, books);
      recyclerView.setAdapter(this.mAdapter);
      this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
      {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View itemView, int position)
        {
          // Passes the adapter position to the listener that is current at click time.
          FindBookPop.this.mListener.onItem(position);
        }
      });
      this.mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
      {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View childView, int position)
        {
          // Only the add-book child is forwarded, and clicks on any other child id are ignored.
          if (childView.getId() == R.id.ll_add_book) {
            FindBookPop.this.mOnItemChildListener.onItemChild(position);
          }
        }
      });
    }
    outsideLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The outer layout fills the popup, so a tap on it closes the popup.
        FindBookPop.this.dismiss();
      }
    });
  }
  
  public void setonItemListener(onItemListener listener)
  {
    this.mListener = listener;
  }
  
  public void setonItemChildListener(onItemChildListener listener)
  {
    this.mOnItemChildListener = listener;
  }
  
  @Override
  public void showAsDropDown(View anchor)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      Rect rect = new Rect();
      anchor.getGlobalVisibleRect(rect);
      // For example, on a 1920 px tall display with a 120 px anchor, the height becomes 1800 px,
      // so the popup fits below the anchor instead of using MATCH_PARENT.
      setHeight(anchor.getResources().getDisplayMetrics().heightPixels - anchor.getHeight());
    }
    super.showAsDropDown(anchor);
  }
  
  public static abstract interface onItemChildListener
  {
    public abstract void onItemChild(int position);
  }
  
  public static abstract interface onItemListener
  {
    public abstract void onItem(int position);
  }
  
  /**
   * Non-static so it can read mInFirst from the enclosing popup.
   */
  class QqLinkSpan
    extends ClickableSpan
  {
    private Context context;
    
    public QqLinkSpan(Context context)
    {
      this.context = context;
    }
    
    @Override
    public void onClick(View widget)
    {
      // When the flag is set, opens the URL stored under the qqurl preference in an ACTION_VIEW
      // intent. Otherwise it only shows a toast.
      if (FindBookPop.this.mInFirst)
      {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PrefsUtils.getString(ContextUtil.getContext(), "qqurl")));
        this.context.startActivity(intent);
        return;
      }
      ToastUtils.showToast(ContextUtil.getContext(), "请先登录");
    }
    
    @Override
    public void updateDrawState(TextPaint textPaint)
    {
      super.updateDrawState(textPaint);
      // Keeps the default link styling from super and then replaces only the colour with
      // colorAccent.
      textPaint.setColor(this.context.getResources().getColor(R.color.colorAccent));
    }
  }
}
