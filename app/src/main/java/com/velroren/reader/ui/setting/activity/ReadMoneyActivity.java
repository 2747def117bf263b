/*
 * Runs the top-up screen. It shows the user's balance, loads the purchasable items into a
 * two-column grid, lets the user pick one item and a payment channel, and asks ReadMoneypresenter
 * for an order. startWechatPay and startAlipay launch payment with the order data. The Alipay
 * result returns on payHandler, and a success status refreshes user info; a PayMsg event with code
 * 1 does the same. showUserBalance then updates the balance text and reposts the UserInfo on
 * EventBus.
 */
package com.velroren.reader.ui.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.PayInfoBean;
import com.velroren.reader.bean.PayMsg;
import com.velroren.reader.bean.PayReadBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.home.adapter.PayReadAdapter;
import com.velroren.reader.ui.setting.presenter.ReadMoneypresenter;
import com.velroren.reader.utils.ListUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.PayResult;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.widget.MyRadioGroup;

import java.util.List;
import java.util.Map;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;
import nucleus5.presenter.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.chad.library.adapter.base.BaseQuickAdapter;

@RequiresPresenter(ReadMoneypresenter.class)
public class ReadMoneyActivity extends BaseActivity<ReadMoneypresenter> implements BaseView {
    @BindView(R.id.hreader_ll_back)
    LinearLayout mHreaderLlBack;
    @BindView(R.id.hreader_tv_title)
    TextView mHreaderTvTitle;
    @BindView(R.id.hreader_tv_end)
    TextView mHreaderTvEnd;
    @BindView(R.id.rc_title)
    RelativeLayout mRcTitle;
    @BindView(R.id.tv_read_money)
    TextView mTvReadMoney;
    @BindView(R.id.rc_pay)
    RecyclerView mRcPay;
    @BindView(R.id.rb_zfb_pay)
    RadioButton mRbZfbPay;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    @BindView(R.id.rb_wx_pay)
    RadioButton mRbWxPay;
    @BindView(R.id.my_rgp_pay_type)
    MyRadioGroup mMyRgpPayType;
    @BindView(R.id.tv_foot)
    TextView mTvFoot;
    @BindView(R.id.ll_foot)
    LinearLayout mLlFoot;
    @BindView(R.id.ll_pay_wx)
    LinearLayout mLlPayWx;
    @BindView(R.id.ll_pay_zfb)
    LinearLayout mLlPayZfb;
    PayReadAdapter payAdapter;
    /**
     * Holds the same list object the adapter shows, so item clicks change its flags in place
     * before the adapter redraws. It stays null until showPayReadList runs.
     */
    private List<PayReadBean> payReadList;
    private UserInfo userInfo;
    /**
     * Used as Message.what for Alipay results posted to payHandler; handleMessage does not check
     * it.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_PAY_REFRESH = 2;
    /**
     * Product id of the selected grid item. It is set to the first item when the list arrives,
     * replaced on each item click, and sent with the order request.
     */
    private String selectedProductId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_money;
    }

    @Override
    public void initView(Context context) {

    }

    @Override
    public void injectComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle bundle) {
        mTvFoot.setText("充值");
        // The bundle must carry a UserInfo under "user_info". A missing entry leaves userInfo
        // null, and initViewsAndEvents then fails when it reads the balance, so initData has to
        // run first.
        userInfo = (UserInfo) bundle.getSerializable("user_info");
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        // A zero balance shows a slogan in place of the number; any other value is shown as
        // String.valueOf renders it.
        if (userInfo.getBalance() == 0) {
            mTvReadMoney.setText("享受阅读的快乐");
        } else {
            mTvReadMoney.setText(String.valueOf(userInfo.getBalance()));
        }
        mHreaderTvTitle.setText(R.string.tv_my_account);
        // Registering lets getUserInfo(PayMsg) receive events on the main thread while the screen
        // exists.
        EventBus.getDefault().register(this);
        bindBackButton();
        setupPayList();
        bindClickListeners();
    }
    private void setupPayList() {
        getPresenter().getPayRead("14");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        payAdapter = new PayReadAdapter(getContext(), R.layout.item_pay_layout);
        mRcPay.setNestedScrollingEnabled(false);
        mRcPay.setLayoutManager(gridLayoutManager);
        mRcPay.setAdapter(payAdapter);
    }
    private void bindClickListeners() {
        mLlPayWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRbWxPay.setChecked(true);
            }
        });
        mLlPayZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRbZfbPay.setChecked(true);
            }
        });
        // Flags only the clicked item as selected, clears the flag on every other item, then
        // redraws the whole grid. For example, clicking position 2 in a list of 4 leaves only item
        // 2 flagged and makes its product id the one ordered.
        payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < payReadList.size(); i++) {
                    if (i == position) {
                        payReadList.get(position).setFlag(true);
                        selectedProductId = payReadList.get(position).getProductId();
                    } else {
                        payReadList.get(i).setFlag(false);
                    }
                }
                payAdapter.notifyDataSetChanged();
            }
        });
        // The channel is read from the WeChat radio button at click time: if it is checked, "14"
        // is sent; otherwise "15" is sent, including when neither button is checked. If
        // selectedProductId is still null, String.valueOf turns it into the text "null".
        mLlFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRbWxPay.isChecked()) {
                    getPresenter().getVipOrder(String.valueOf(selectedProductId), "14");
                } else {
                    getPresenter().getVipOrder(String.valueOf(selectedProductId), "15");
                }
            }
        });
    }


    @Override
    protected void initInjector() {
        super.initInjector();
        // Wraps the factory from super.initInjector, so each presenter is created as before and
        // then injected from the app component before it is returned.
        final PresenterFactory factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory() {

            public ReadMoneypresenter createPresenter() {
                ReadMoneypresenter presenter = (ReadMoneypresenter) factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    public void showPayReadList(List<PayReadBean> payHistoryList) {
        // The presenter's list object is kept rather than copied, so the flags set here and in the
        // click listener live on the objects the adapter draws. When ListUtils.isEmpty reports it
        // empty, nothing is shown and no product is preselected.
        payReadList = payHistoryList;
        if (ListUtils.isEmpty(payReadList)) {
            return;
        }
        // The first item starts selected so the pay button has a product even if the user never
        // taps the grid.
        payReadList.get(0).setFlag(true);
        selectedProductId = payReadList.get(0).getProductId();
        payAdapter.setNewData(payReadList);
        LogUtils.log("9999", payHistoryList.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Builds a PayReq from the server's prepay data and passes it to the WeChat app through
     * IWXAPI.sendReq, then returns without waiting for an outcome. The install check only shows a
     * toast; the request is still built and sent after it.
     */
    public void startWechatPay(PayInfoBean payInfoBean) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!msgApi.isWXAppInstalled()) {
            Toast.makeText(getContext(), "请先安装微信应用", Toast.LENGTH_SHORT).show();
        }
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = payInfoBean.getPrepay().getPartnerid();
        req.prepayId = payInfoBean.getPrepay().getPrepayid();
        req.packageValue = payInfoBean.getPrepay().getPackageX();
        req.nonceStr = payInfoBean.getPrepay().getNoncestr();
        req.timeStamp = String.valueOf(payInfoBean.getPrepay().getTimestamp());
        req.sign = payInfoBean.getPrepay().getSign();
        msgApi.sendReq(req);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * is posted to payHandler so it is read back on the handler's thread.
     */
    public void startAlipay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ReadMoneyActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument constructor ties the handler to the looper of the thread that creates the
     * activity. That is the main thread, so the toasts and the presenter call run there.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultInfo) {
                // Only this status refreshes user info. Statuses 8000 and 6004 show the same
                // processing message, and any unlisted status falls through to the generic failure
                // toast.
                case "9000":
                    ToastUtils.showToast(getContext(), "支付成功");
                    getPresenter().getUserInfo();
                    break;
                case "8000":
                    ToastUtils.showToast(getContext(), "正在处理中");
                    break;
                case "6001":
                    ToastUtils.showToast(getContext(), "已取消支付");
                    break;
                case "6002":
                    ToastUtils.showToast(getContext(), "网络连接出错");
                    break;
                case "6004":
                    ToastUtils.showToast(getContext(), "正在处理中");
                    break;
                case "4000":
                    ToastUtils.showToast(getContext(), "订单支付失败");
                    break;
                case "5000":
                    ToastUtils.showToast(getContext(), "重复请求");
                    break;
                default:
                    ToastUtils.showToast(getContext(), "支付失败");
                    break;
            }
        }
    };

    /**
     * EventBus calls this on the main thread for each posted PayMsg. Only code 1 triggers a fresh
     * user info request; other codes are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(PayMsg event) {
        LogUtils.log("支付成功", event.toString());
        if (1 == event.getCode()) {
            getPresenter().getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(getContext());
    }

    /**
     * The new balance replaces the text even when it is zero, unlike the slogan shown at start.
     * The same UserInfo is posted so other EventBus subscribers receive it.
     */
    public void showUserBalance(UserInfo userInfo) {
        LogUtils.log("获取新的用户权益", userInfo.toString());
        mTvReadMoney.setText(String.valueOf(userInfo.getBalance()));
        EventBus.getDefault().post(userInfo);
    }
}
