/*
 * Builds and immediately shows a full-screen bottom popup for buying chapters. It shows the book,
 * the chapter, the balance and two discount offers, plus a two-column grid of four bundle choices
 * with the first preselected. Every tap is forwarded to a popListener, if one is set, and setPay
 * fills in the price once the caller knows it. The visible window is the inner popupWindow, not
 * this instance. hintNavigationBar runs when the popup is built and before each dismissal so the
 * activity stays immersive.
 */
package com.velroren.reader.widget.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velroren.reader.R;
import com.velroren.reader.bean.PayChapterBean;
import com.velroren.reader.ui.home.adapter.PayChapterAdapter;
import com.velroren.reader.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChapterPayPopup extends PopupWindow {
    private View mView;
    /**
     * The popup that is actually shown at parent and dismissed; the setAnimationStyle and
     * setOutsideTouchable calls on this instance do not affect it.
     */
    private PopupWindow popupWindow;
    private Activity mActivity;

    private popListener mpopupListener;
    private List<PayChapterBean> mBeans;
    private PayChapterAdapter mAdapter;
    private LayoutInflater mInflater;

    public ChapterPayPopup(Context context, View parent, String bookName, String chapterName, int balance, String vipDiscounts, String readerDiscounts) {
        // The context is cast to Activity because hintNavigationBar needs its window, so a
        // non-Activity context throws ClassCastException here.
        mActivity = (Activity) context;
        hintNavigationBar();

        mView = LayoutInflater.from(context).inflate(R.layout.chapter_pay_popup_layout, null);
        setAnimationStyle(R.style.contextMenuAnim);
        setOutsideTouchable(false);

        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (AppUtils.shouldDisableFocus(context))
            popupWindow.setFocusable(false);
        else
            popupWindow.setFocusable(true);
        // A non-null background drawable lets the PopupWindow react to the back key and to touches
        // outside its content.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.contextMenuAnim);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // The views are looked up before initdata, which needs mRcPay and creates the mAdapter
        // used further down.
        mLlPopup = (LinearLayout) mView.findViewById(R.id.ll_popup);
        mTvBookName = (TextView) mView.findViewById(R.id.tv_book_name);
        mRcPay = (RecyclerView) mView.findViewById(R.id.rc_pay);
        mTvChapterName = (TextView) mView.findViewById(R.id.tv_chapter_name);
        mTvChapterPay = (TextView) mView.findViewById(R.id.tv_chapter_pay);
        mTvBalance = (TextView) mView.findViewById(R.id.tv_balance);
        mTvVipDiscounts = (TextView) mView.findViewById(R.id.tv_vip_discounts);
        mLlVipDiscounts = (LinearLayout) mView.findViewById(R.id.ll_vip_discounts);
        mTvReaderDiscounts = (TextView) mView.findViewById(R.id.tv_reader_discounts);
        mLlReaderDiscounts = (LinearLayout) mView.findViewById(R.id.ll_reader_discounts);
        mTvReaderNum = (TextView) mView.findViewById(R.id.tv_reader_num);
        mTvPay = (TextView) mView.findViewById(R.id.tv_pay);

        initdata(context);

        mTvBookName.setText(bookName);
        mTvChapterName.setText(chapterName);
        mTvBalance.setText("余额： " + balance + "阅币");
        mTvVipDiscounts.setText(vipDiscounts);
        mTvReaderDiscounts.setText(readerDiscounts);

        // Tapping the popup's root layout closes it, restoring the immersive flags first.
        mLlPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintNavigationBar();
                popupWindow.dismiss();
            }
        });

        mLlVipDiscounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click does nothing until setPopupListener has been called.
                if (mpopupListener == null)
                    return;
                mpopupListener.goVipPay();
            }
        });

        mLlReaderDiscounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mpopupListener == null)
                    return;
                mpopupListener.goReaderPay();
            }
        });
        mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mpopupListener == null)
                    return;
                mpopupListener.tvPay();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Keeps a single selection: tapping position 2 leaves the flags false, false,
                // true, false. The selection is redrawn even when no listener is set.
                for (int j = 0; j < mBeans.size(); j++) {
                    if (j == i) {
                        mBeans.get(i).setFlag(true);
                    } else {
                        mBeans.get(j).setFlag(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mpopupListener == null)
                    return;
                mpopupListener.selectChapter(mBeans.get(i).getChapter());
            }
        });
    }

    LinearLayout mLlPopup;
    TextView mTvBookName;
    RecyclerView mRcPay;

    TextView mTvChapterName;
    TextView mTvChapterPay;
    TextView mTvBalance;
    TextView mTvVipDiscounts;
    LinearLayout mLlVipDiscounts;
    TextView mTvReaderDiscounts;
    LinearLayout mLlReaderDiscounts;
    TextView mTvReaderNum;
    TextView mTvPay;

    private void initdata(Context context) {
        // Four fixed bundle options with discount labels; only the first is preselected (flag
        // true). With 2 columns they fill two rows.
        mBeans = new ArrayList<>();
        PayChapterBean bean1 = new PayChapterBean(1, "", true);
        PayChapterBean bean2 = new PayChapterBean(30, "9.5折", false);
        PayChapterBean bean3 = new PayChapterBean(50, "8.5折", false);
        PayChapterBean bean4 = new PayChapterBean(100, "7.5折", false);

        mBeans.add(bean1);
        mBeans.add(bean2);
        mBeans.add(bean3);
        mBeans.add(bean4);

        GridLayoutManager mgr = new GridLayoutManager(context, 2);
        mAdapter = new PayChapterAdapter(context, R.layout.item_pay_layout, mBeans);
        // Nested scrolling is off, so the grid does not scroll on its own inside the popup.
        mRcPay.setNestedScrollingEnabled(false);
        mRcPay.setLayoutManager(mgr);
        mRcPay.setAdapter(mAdapter);
    }

    public void dismissPop() {
        hintNavigationBar();
        popupWindow.dismiss();
    }

    public void setPopupListener(popListener mPopupListener) {
        this.mpopupListener = mPopupListener;
    }

    /**
     * Writes the same amount to both fields; for pay = 30 they read "需支付：30阅币" and "价格： 30阅币
     * （已购章节不扣费）".
     */
    public void setPay(int pay) {
        mTvReaderNum.setText("需支付：" + String.valueOf(pay) + "阅币");
        mTvChapterPay.setText("价格： " + pay + "阅币 （已购章节不扣费）");

    }

    public interface popListener {
        /**
         * 选择普通用户支付
         */
         void goReaderPay();

        /**
         * 选择vip专享支付
         */
         void goVipPay();

        /**
         *  用户选择章节监听（1,30,50,100）
         */
         void selectChapter(int c);

        /**
         * 用户点击支付
         */
         void tvPay();
    }

    /**
     * 隐藏导航栏
     */
    private void hintNavigationBar() {
        // API levels 12 to 18 hide only the navigation bar. From 19 on, a sticky immersive mode
        // also hides the status bar. Level 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// lower api
            View v = mActivity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = mActivity.getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN; // hide navigation bar and status bar
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
