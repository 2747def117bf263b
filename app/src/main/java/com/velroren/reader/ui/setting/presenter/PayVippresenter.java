/*
 * Drives the VIP purchase screen through three restartable requests, each delivering its first
 * result to ReadVipActivity. Id 22 loads the VIP plans for payId and passes them to showPayVips.
 * Id 32 creates an order from orderId and payWay, then starts WeChat or Alipay payment depending
 * on the returned recharge type. Id 18 loads the user's info for updateUserInfo. The public
 * methods write the fields these factories read and then start the matching id, so each
 * setter-and-start pair must run after onCreate has registered the ids.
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
import com.velroren.reader.bean.PayVipBean;
import com.velroren.reader.bean.PayVipOrderBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.setting.activity.ReadVipActivity;
import com.velroren.reader.utils.JsonUtils;
import com.velroren.reader.utils.LogUtils;

import javax.inject.Inject;

import nucleus5.presenter.Factory;

import org.json.JSONObject;

public class PayVippresenter extends BasePresenter<ReadVipActivity>{
    @Inject
    ReaderService apiService;
    /**
     * Holds the value getPayVip receives as userId; read by factory 22.
     */
    private String payId;
    /**
     * orderId and payWay are written together by getVipOrder and read together by factory 32.
     */
    private String orderId;
    private String payWay;

    @Override
    protected void onTakeView(ReadVipActivity readVipActivity) {
        super.onTakeView(readVipActivity);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Id 22 must match start(22) in getPayVip; only the first list response reaches the view.
        restartableFirst(22, new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ListAckBase<PayVipBean>> createObservable() {
                        // Logs the runtime class of the injected service each time a request is
                        // built.
                        LogUtils.log("model", apiService.getClass().getName());
                        return apiService.getPayVipList(payId).doOnNext(new ResponseLogger<ListAckBase<PayVipBean>>())
                                .compose(new ApiTransformer<ListAckBase<PayVipBean>>());
                    }
                }, new BiConsumer<ReadVipActivity, ListAckBase<PayVipBean>>() {
                    @Override
                    public void accept(ReadVipActivity readVipActivity, ListAckBase<PayVipBean> payRankBeanListAckBase) throws Exception {
                        readVipActivity.showPayVips(payRankBeanListAckBase.getBody());
                    }
                }, new ActivityErrorHandler<ReadVipActivity, Throwable>() {
                    @Override
                    public void accept(ReadVipActivity o, Throwable throwable) throws Exception {
                        super.accept(o, throwable);
                    }
                }
        );
        // Id 32 must match start(32) in getVipOrder.
        restartableFirst(32, new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase<PayVipOrderBean>> createObservable() {
                        LogUtils.log("model", apiService.getClass().getName());
                        return apiService.createVipOrder(orderId,payWay).doOnNext(new ResponseLogger<ObjectAckBase<PayVipOrderBean>>())
                                .compose(new ApiTransformer<ObjectAckBase<PayVipOrderBean>>());
                    }
                }, new BiConsumer<ReadVipActivity, ObjectAckBase<PayVipOrderBean>>() {
                    @Override
                    public void accept(ReadVipActivity readVipActivity, ObjectAckBase<PayVipOrderBean> OrderBeanObjectAckBase) throws Exception {
                        // recharge type 14: WeChat pay, 15: Alipay
                        if(OrderBeanObjectAckBase.getBody().getRechargeType() == 14) {
                            // Every backslash is removed before parsing, so an escaped quote such
                            // as \" becomes a plain quote and the text can be read as JSON into
                            // PayInfoBean.
                            PayInfoBean payInfoBean = JsonUtils.fromJson(OrderBeanObjectAckBase.getBody().getPayInfo().replace("\\", ""), PayInfoBean.class);
                            LogUtils.log("vip订单", payInfoBean.toString());
                            readVipActivity.startWxPay(payInfoBean);
                        }else if(OrderBeanObjectAckBase.getBody().getRechargeType() == 15){
                            // payInfo comes escaped, as in the WeChat branch: the stripped text is parsed.
                            String prepay = OrderBeanObjectAckBase.getBody().getPayInfo().replace("\\", "");
                            // org.json throws JSONException if the stripped text is not a JSON
                            // object, and getString throws it again if there is no "prepay" key.
                            JSONObject json = new JSONObject(prepay);
                            prepay = json.getString("prepay");
                            LogUtils.log("vip支付宝订单", prepay.toString());
                            // The view receives only the prepay string, not the whole payInfo
                            // object. A recharge type other than 14 or 15 matches neither branch,
                            // and no payment is started.
                            readVipActivity.startAliPay(prepay);
                        }
                    }
                }, new ActivityErrorHandler<ReadVipActivity, Throwable>() {
                    @Override
                    public void accept(ReadVipActivity o, Throwable throwable) throws Exception {
                        super.accept(o, throwable);
                    }
                }
        );
        // Id 18 takes no stored arguments, so getUserInfo only has to start it.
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
                }, new BiConsumer<ReadVipActivity, ObjectAckBase<UserInfo>>() {
                    @Override
                    public void accept(ReadVipActivity readVipActivity, ObjectAckBase<UserInfo> o) throws Exception {
                        LogUtils.log("个人信息1", o.getBody().toString());
                        // Hands the body on unchanged; the view decides how to show it.
                        readVipActivity.updateUserInfo(o.getBody());
                    }
                }, new ActivityErrorHandler<ReadVipActivity, Throwable>() {
                    @Override
                    public void accept(ReadVipActivity o, Throwable throwable) throws Exception {
                        super.accept(o, throwable);
                    }
                }
        );
    }
    /**
     * Copies the argument into payId, the field factory 22 reads.
     */
    public void getPayVip(String userId) {
        this.payId = userId;
        start(22);
    }

    /**
     * Both fields are set before start(32), because the factory reads them when it builds the
     * order request.
     */
    public void getVipOrder(String orderId,String payWay) {
        this.orderId = orderId;
        this.payWay = payWay;
        start(32);
    }

    /**
     * No state to set; starts the user info request registered as id 18.
     */
    public void getUserInfo() {
        start(18);
    }
}
