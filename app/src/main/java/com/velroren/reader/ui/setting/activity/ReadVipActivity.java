/*
 * Shows the VIP packages in a two-column grid, keeps exactly one selected, and turns a footer tap
 * into an order request for that package with the checked payment method. userInfo comes from the
 * launching extras in initData and must be set before initViewsAndEvents, because showBalance
 * reads it there. initView asks the presenter for the packages. showPayVips, startWxPay,
 * startAliPay and updateUserInfo receive the package list, order data and the reloaded user, and
 * hand each order to the matching payment SDK.
 */
package com.velroren.reader.ui.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.PayInfoBean;
import com.velroren.reader.bean.PayVipBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.setting.presenter.PayVippresenter;
import com.velroren.reader.utils.PayResult;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;

/**
 * Opening VIP (extra "user_info"): the VIP packages, the first chosen; paying by WeChat or Alipay
 * creates the order and starts the payment, and a payment made reloads the user.
 */
@RequiresPresenter(PayVippresenter.class)
public class ReadVipActivity extends BaseActivity<PayVippresenter> implements BaseView {

    /**
     * Used to create and register the WeChat API and again as the appId of each payment request,
     * so all three uses must agree.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private UserInfo userInfo;
    private List<PayVipBean> vips;
    /**
     * Product id sent with an order; null until a package is selected, and while null the footer
     * tap does nothing.
     */
    private String selectedProductId;
    private BaseQuickAdapter<PayVipBean, BaseViewHolder> vipAdapter;
    private TextView balance;
    private RadioButton wxPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_money;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
    }

    @Override
    public void initData(Bundle bundle) {
        userInfo = (UserInfo) bundle.getSerializable("user_info");
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        bindBackButton();
        ((TextView) rootView.findViewById(R.id.hreader_tv_title)).setText(R.string.tv_open_vip);
        ((TextView) rootView.findViewById(R.id.tv_foot)).setText("开通");
        balance = (TextView) rootView.findViewById(R.id.tv_read_money);
        wxPay = (RadioButton) rootView.findViewById(R.id.rb_wx_pay);
        final RadioButton aliPay = (RadioButton) rootView.findViewById(R.id.rb_zfb_pay);
        showBalance();
        vipAdapter = new BaseQuickAdapter<PayVipBean, BaseViewHolder>(R.layout.item_pay_layout) {
            @Override
            protected void convert(BaseViewHolder helper, PayVipBean item) {
                helper.setText(R.id.tv_pay_name, item.getProductName()).setText(R.id.tv_pay_desc, item.getProudctDesc());
                // Each item's flag drives the selected state of its cell, so the highlight follows
                // the flags in the list rather than the last click.
                helper.itemView.setSelected(item.isFlag());
            }
        };
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.rc_pay);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sets only the tapped item's flag and clears every other one, keeping exactly one
                // package selected; notifyDataSetChanged then redraws all cells so the previous
                // highlight goes away.
                for (int i = 0; i < vips.size(); i++) {
                    vips.get(i).setFlag(i == position);
                }
                selectedProductId = vips.get(position).getProductId();
                vipAdapter.notifyDataSetChanged();
            }
        });
        rootView.findViewById(R.id.ll_pay_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole payment row checks its radio button, the same as tapping the
                // button itself.
                wxPay.setChecked(true);
            }
        });
        rootView.findViewById(R.id.ll_pay_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPay.setChecked(true);
            }
        });
        rootView.findViewById(R.id.ll_foot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedProductId != null) {
                    // The pay type is 14 when the WeChat button is checked and 15 in every other
                    // case, including when neither button is checked.
                    getPresenter().getVipOrder(selectedProductId, wxPay.isChecked() ? "14" : "15");
                }
            }
        });
    }

    @Override
    public void initView(Context context) {
        getPresenter().getPayVip(PrefsUtils.getString(this, "userid"));
    }

    @Override
    protected void initInjector() {
        // super.initInjector() runs first so the factory read next is the one it set; the wrapper
        // then injects the app component into every presenter that factory creates, before
        // returning it.
        super.initInjector();
        final PresenterFactory<PayVippresenter> factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory<PayVippresenter>() {
            @Override
            public PayVippresenter createPresenter() {
                PayVippresenter presenter = factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    public void showPayVips(List<PayVipBean> vips) {
        this.vips = vips;
        // The field is replaced even here; a null or empty list leaves nothing selected, so the
        // footer stays inactive.
        if (vips == null || vips.isEmpty()) {
            return;
        }
        vips.get(0).setFlag(true);
        selectedProductId = vips.get(0).getProductId();
        vipAdapter.setNewData(vips);
    }

    public void startWxPay(PayInfoBean payInfoBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
        // Registration happens before the install check; without the WeChat app only a toast is
        // shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(this, "请先安装微信应用");
            return;
        }
        PayReq req = new PayReq();
        req.appId = WECHAT_APP_ID;
        // All signing fields are copied from the server's prepay data unchanged; the timestamp
        // becomes a string because PayReq holds it as one.
        req.partnerId = payInfoBean.getPrepay().getPartnerid();
        req.prepayId = payInfoBean.getPrepay().getPrepayid();
        req.packageValue = payInfoBean.getPrepay().getPackageX();
        req.nonceStr = payInfoBean.getPrepay().getNoncestr();
        req.timeStamp = String.valueOf(payInfoBean.getPrepay().getTimestamp());
        req.sign = payInfoBean.getPrepay().getSign();
        api.sendReq(req);
    }

    /** Pays on a worker thread; a payment made (9000) reloads the user. */
    public void startAliPay(final String orderInfo) {
        // Bound to the main looper, so the result handling posted below runs on the UI thread,
        // where toasts and the presenter call belong.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // true asks the SDK to show its loading indicator.
                final Map<String, String> result = new PayTask(ReadVipActivity.this).payV2(orderInfo, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only result status 9000 counts as paid and triggers the user reload; any
                        // other status just shows the unfinished toast.
                        if ("9000".equals(new PayResult(result).getResultStatus())) {
                            ToastUtils.showToast(ReadVipActivity.this, "支付成功");
                            getPresenter().getUserInfo();
                        } else {
                            ToastUtils.showToast(ReadVipActivity.this, "支付未完成");
                        }
                    }
                });
            }
        }).start();
    }

    private void showBalance() {
        balance.setText(userInfo.getIsOpenVip() == 1 ? "VIP有效期至：" + userInfo.getVipExpireTime()
                : "阅币：" + userInfo.getBalance());
    }

    /** The user reloaded after a payment: shown here and posted to the other screens. */
    public void updateUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        showBalance();
        // Posts the same UserInfo object shown here, so other screens subscribed to it get the
        // reloaded user.
        EventBus.getDefault().post(userInfo);
    }
}
