/*
 * Fetches a user's payment history and hands it to PayRankActivity. onCreate registers restartable
 * 20: its factory asks ReaderService for the history of the stored userId, logs each response and
 * runs it through ApiTransformer. The success consumer passes the response body to showPayHistory,
 * and failures go to the stock ActivityErrorHandler behaviour. getPayHistory stores the id and
 * then starts restartable 20, so onCreate must have run before any caller starts it.
 */
package com.velroren.reader.ui.setting.presenter;

import android.os.Bundle;

import io.reactivex.functions.BiConsumer;
import io.reactivex.Observable;

import com.velroren.reader.network.handler.ActivityErrorHandler;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.bean.ListAckBase;
import com.velroren.reader.bean.PayHistoryBean;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.setting.activity.PayRankActivity;
import com.velroren.reader.utils.LogUtils;

import javax.inject.Inject;

import nucleus5.presenter.Factory;

public class PayRankpresenter extends BasePresenter<PayRankActivity> {
    @Inject
    ReaderService apiService;

    /**
     * Read by the factory each time the request is built, so it holds whatever id getPayHistory
     * last stored.
     */
    private String userId;

    @Override
    protected void onTakeView(PayRankActivity payRankActivity) {
        super.onTakeView(payRankActivity);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // restartableFirst delivers only the first emission, and only while a view is attached;
        // the id 20 has to match the one passed to start below.
        restartableFirst(20, new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ListAckBase<PayHistoryBean>> createObservable() {
                        return apiService.getPayHistory(userId).doOnNext(new ResponseLogger<ListAckBase<PayHistoryBean>>())
                                .compose(new ApiTransformer<ListAckBase<PayHistoryBean>>());
                    }
                }, new BiConsumer<PayRankActivity, ListAckBase<PayHistoryBean>>() {
                    @Override
                    public void accept(PayRankActivity payRankActivity, ListAckBase<PayHistoryBean> payRankBeanListAckBase) throws Exception {
                        // Logs the body's text before display; a null body would fail here before
                        // showPayHistory is reached.
                        LogUtils.log("获取历史信息", payRankBeanListAckBase.getBody().toString());
                        payRankActivity.showPayHistory(payRankBeanListAckBase.getBody());
                    }
                }, new ActivityErrorHandler<PayRankActivity, Throwable>(){
                    @Override
                    public void accept(PayRankActivity payRankActivity, Throwable throwable) throws Exception {
                        super.accept(payRankActivity, throwable);
                    }
                }
        );
    }

    /**
     * The id is stored before start(20) because the factory reads the field when it builds the
     * request.
     */
    public void getPayHistory(String userId) {
        this.userId = userId;
        start(20);
    }
}
