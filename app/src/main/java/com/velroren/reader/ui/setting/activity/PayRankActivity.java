/*
 * Lists the user's payment history. initView starts loadPayHistory, which reads the user id from
 * preferences, shows the refresh spinner, asks PayRankpresenter for the history and attaches a
 * PayLogAdapter. Pull-to-refresh repeats the same request with the stored id. The results come in
 * through showPayHistory, which stops the spinner and shows the list reversed; dismissLoading also
 * stops the spinner. initInjector wraps the presenter factory so the presenter receives its
 * dependencies from the app component before it is used.
 */
package com.velroren.reader.ui.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.PayHistoryBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.setting.adapter.PayLogAdapter;
import com.velroren.reader.ui.setting.presenter.PayRankpresenter;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.PrefsUtils;

import java.util.Collections;
import java.util.List;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;
import nucleus5.presenter.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

@RequiresPresenter(PayRankpresenter.class)
public class PayRankActivity extends BaseActivity<PayRankpresenter> implements BaseView {
    @BindView(R.id.hreader_ll_back)
    LinearLayout mHreaderLlBack;
    @BindView(R.id.hreader_tv_title)
    TextView mHreaderTvTitle;
    @BindView(R.id.rc_title)
    RelativeLayout mRcTitle;
    @BindView(R.id.rc_pay_log)
    RecyclerView mRcPayLog;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    PayLogAdapter payLogAdapter;
    /**
     * Read once in loadPayHistory and reused by every pull-to-refresh request, so a change to the
     * stored id is not seen until the screen loads again.
     */
    private String userId;
    private UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_rank;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initViewsAndEvents(View rootView) {
        bindBackButton();
        mHreaderTvTitle.setText(R.string.tv_pay_record);

    }

    @Override
    public void initView(Context context) {
        loadPayHistory();
    }

    private void loadPayHistory() {
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The spinner is shown before the request and hidden in showPayHistory, or by
        // dismissLoading when the request fails.
        mRefresh.setRefreshing(true);
        userId = PrefsUtils.getString(getContext(), "userid");
        LogUtils.log("ID",userId);
        getPresenter().getPayHistory(userId);
        payLogAdapter = new PayLogAdapter(R.layout.item_pay_log_layout);
        // ALPHAIN makes rows fade in as the adapter shows them.
        payLogAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRcPayLog.setAdapter(payLogAdapter);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().getPayHistory(userId);
            }
        });
    }

    @Override
    protected void initInjector() {
        super.initInjector();
        // The factory set up by super.initInjector is kept and wrapped. The presenter is still
        // created the usual way, then gets its dependencies through getAppComponent().inject
        // before being returned.
        final PresenterFactory factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory() {

            public PayRankpresenter createPresenter() {
                PayRankpresenter presenter = (PayRankpresenter) factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    /** A failed request closes the loading state: the pull-to-refresh spinner stops too. */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        mRefresh.setRefreshing(false);
    }

    public void showPayHistory(List<PayHistoryBean> payHistoryList) {
        LogUtils.log("充值记录",payHistoryList.toString());
        mRefresh.setRefreshing(false);
        // The list is reversed in place, so the delivered order is flipped: entries A, B, C are
        // shown as C, B, A. The caller's list object is changed as well.
        Collections.reverse(payHistoryList);
        payLogAdapter.setNewData(payHistoryList);
    }
}
