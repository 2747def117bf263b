/*
 * Drives the paid-reading top-up screen for ReadMoneyActivity through three restartable requests.
 * Id 21 loads the payment options for bookId into showPayReadList. Id 33 creates a reading order
 * from orderId and payWay, then opens WeChat or Alipay payment depending on the recharge type in
 * the reply. Id 18 fetches the user's info and passes it to showUserBalance. Each public method
 * stores the fields its factory needs and then starts that id, which only works once onCreate has
 * registered all three.
 */
package com.velroren.reader.ui.setting.presenter;

import android.os.Bundle;

import io.reactivex.functions.BiConsumer;
import io.reactivex.Observable;

import com.velroren.reader.network.handler.ActivityErrorHandler;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.bean.ListAckBase;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.bean.PayInfoBean;
import com.velroren.reader.bean.PayReadBean;
import com.velroren.reader.bean.PayVipOrderBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.setting.activity.ReadMoneyActivity;
import com.velroren.reader.utils.JsonUtils;
import com.velroren.reader.utils.LogUtils;

import javax.inject.Inject;

import nucleus5.presenter.Factory;

import org.json.JSONObject;

public class ReadMoneypresenter extends BasePresenter<ReadMoneyActivity> {
    @Inject
    ReaderService apiService;
    /**
     * Holds the argument getPayRead receives as userId; read by factory 21 when it builds the list
     * request.
     */
    private String bookId;
    /**
     * Written together with payWay by getVipOrder, then read by factory 33.
     */
    private String orderId;
    private String payWay;

    @Override
    protected void onTakeView(ReadMoneyActivity readMoneyActivity) {
        super.onTakeView(readMoneyActivity);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Id 21 pairs with start(21) in getPayRead; restartableFirst passes only the first
        // response, and only while a view is attached.
        restartableFirst(21, new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ListAckBase<PayReadBean>> createObservable() {
                        LogUtils.log("model", apiService.getClass().getName());
                        return apiService.getPayReadList(bookId).doOnNext(new ResponseLogger<ListAckBase<PayReadBean>>())
                                .compose(new ApiTransformer<ListAckBase<PayReadBean>>());
                    }
                }, new BiConsumer<ReadMoneyActivity, ListAckBase<PayReadBean>>() {
                    @Override
                    public void accept(ReadMoneyActivity readMoneyActivity, ListAckBase<PayReadBean> payRankBeanListAckBase) throws Exception {
                        readMoneyActivity.showPayReadList(payRankBeanListAckBase.getBody());
                    }
                }, new ActivityErrorHandler<ReadMoneyActivity, Throwable>() {
                    @Override
                    public void accept(ReadMoneyActivity o, Throwable throwable) throws Exception {
                        super.accept(o, throwable);
                    }
                }
        );
        // Id 33 pairs with start(33) in getVipOrder.
        restartableFirst(33, new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }
                    public Observable<ObjectAckBase<PayVipOrderBean>> createObservable() {
                        LogUtils.log("model", apiService.getClass().getName());
                        // createReadOrder replies in the same PayVipOrderBean shape as VIP orders,
                        // so both branches below read the same fields.
                        return apiService.createReadOrder(orderId,payWay).doOnNext(new ResponseLogger<ObjectAckBase<PayVipOrderBean>>())
                                .compose(new ApiTransformer<ObjectAckBase<PayVipOrderBean>>());
                    }
                }, new BiConsumer<ReadMoneyActivity, ObjectAckBase<PayVipOrderBean>>() {
                    @Override
                    public void accept(ReadMoneyActivity activity, ObjectAckBase<PayVipOrderBean> OrderBeanObjectAckBase) throws Exception {
                        // recharge type 14: WeChat pay, 15: Alipay
                        if(OrderBeanObjectAckBase.getBody().getRechargeType() == 14) {
                            // Removing every backslash turns escaped quotes like \" into plain
                            // ones, so the payInfo text can be parsed as JSON into PayInfoBean.
                            PayInfoBean payInfoBean = JsonUtils.fromJson(OrderBeanObjectAckBase.getBody().getPayInfo().replace("\\", ""), PayInfoBean.class);
                            LogUtils.log("vip订单", payInfoBean.toString());
                            activity.startWechatPay(payInfoBean);
                        }else if(OrderBeanObjectAckBase.getBody().getRechargeType() == 15){
                            // payInfo comes escaped, as in the WeChat branch: the stripped text is parsed.
                            String prepay = OrderBeanObjectAckBase.getBody().getPayInfo().replace("\\", "");
                            // JSONException is thrown when the stripped text is not a JSON object,
                            // and again by getString when "prepay" is absent.
                            JSONObject json = new JSONObject(prepay);
                            prepay = json.getString("prepay");
                            LogUtils.log("vip支付宝订单", prepay.toString());
                            // Only the prepay string is passed on. Recharge types other than 14
                            // and 15 fall through both branches, and no payment starts.
                            activity.startAlipay(prepay);
                        }
                    }
                }, new ActivityErrorHandler<ReadMoneyActivity, Throwable>() {
                    @Override
                    public void accept(ReadMoneyActivity o, Throwable throwable) throws Exception {
                        super.accept(o, throwable);

                    }
                }
        );
        // Id 18 needs no stored arguments. The id value matches the one in PayVippresenter, but
        // the two presenters register it separately.
        restartableFirst(18, new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase<UserInfo>> createObservable() {
                        LogUtils.log("model", apiService.getClass().getName());
                        return apiService.getUserInfo().doOnNext(new ResponseLogger<ObjectAckBase<UserInfo>>())
                                .compose(new ApiTransformer<ObjectAckBase<UserInfo>>());
                    }
                }, new BiConsumer<ReadMoneyActivity, ObjectAckBase<UserInfo>>() {
                    @Override
                    public void accept(ReadMoneyActivity readMoneyActivity, ObjectAckBase<UserInfo> o) throws Exception {
                        LogUtils.log("个人信息1", o.getBody().toString());
                        // The user info is passed to showUserBalance rather than to a general
                        // profile update.
                        readMoneyActivity.showUserBalance(o.getBody());
                    }
                }, new ActivityErrorHandler<ReadMoneyActivity, Throwable>() {
                    @Override
                    public void accept(ReadMoneyActivity o, Throwable throwable) throws Exception {
                        super.accept(o, throwable);
                    }
                }
        );
    }

    /**
     * The argument is stored as bookId before start(21), so the list request uses it.
     */
    public void getPayRead(String userId) {
        this.bookId = userId;
        start(21);
    }

    /**
     * Both order fields are set before start(33), because the factory reads them when it builds
     * the request.
     */
    public void getVipOrder(String orderId,String payWay) {
        this.orderId = orderId;
        this.payWay = payWay;
        start(33);
    }

    /**
     * Starts id 18 with nothing to store first.
     */
    public void getUserInfo() {
        start(18);
    }

}
