/*
 * Handles the home screen's login and two fixed-address requests. onCreate makes sure a
 * ReaderService exists and then registers three restartable requests. login stores the credentials
 * in fields before start, and the login factory reads them when it builds the call, passing the
 * returned user to saveUserInfo. The other two requests take no stored input, and their success
 * handlers do nothing with the response.
 */
package com.velroren.reader.ui.home.presenter;

import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.network.handler.ActivityErrorHandler;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.utils.LogUtils;

import nucleus5.presenter.Factory;

import javax.inject.Inject;

public class HomePresenter extends BasePresenter<HomeActivity> {

    /**
     * Ids for the three restartables registered in onCreate; each one is passed to start by a
     * single public method.
     */
    private static final int LOGIN = 2;
    private static final int GET_TEST_DATA1 = 35;
    private static final int GET_TEST_DATA2 = 36;

    @Inject
    ReaderService model;

    private String accountName;
    private String accountPassword;
    private String unionId;

    @Override
    protected void onTakeView(HomeActivity homeView) {
        super.onTakeView(homeView);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Creates a service directly when injection has not set one, so the factories below have a
        // model to call.
        if (model == null) {
            model = new ReaderService();
        }
        // Sends the stored name, password and unionId; the user in the response is handed to
        // saveUserInfo.
        restartableFirst(LOGIN, // 网络请求加载
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase<UserInfo>> createObservable() {
                        LogUtils.log("model", model.getClass().getName());
                        return model.login(accountName, accountPassword, unionId)
                                .doOnNext(new ResponseLogger<ObjectAckBase<UserInfo>>())
                                .compose(new ApiTransformer<ObjectAckBase<UserInfo>>());
                    }
                },
                new BiConsumer<HomeActivity, ObjectAckBase<UserInfo>>() {
                    @Override
                    public void accept(HomeActivity homeActivity, ObjectAckBase<UserInfo> loginObjectAckBase) throws Exception {
                        // 请求成功回调
                        homeActivity.saveUserInfo(loginObjectAckBase.getBody());
                    }
                },
                new ActivityErrorHandler<HomeActivity,Throwable>() {
                    @Override
                    public void accept(HomeActivity homeActivity,Throwable throwable) throws Exception {
                        // Errors go only to the shared handler; no loading state is changed here.
                        super.accept(homeActivity, throwable);
                        // 请求失败回调 throwable
                    }
                });

        // The address is the server_url string resource with a fixed path appended. The success
        // handler is empty, so only the logger in the chain sees the response.
        restartableFirst(GET_TEST_DATA1, // 网络请求加载
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase> createObservable() {
                        LogUtils.log("model", model.getClass().getName());
                        return model.requestUrl(App.getAppContext().getString(R.string.server_url) + "ucenter/az/bookstore/shirotest")
                                .doOnNext(new ResponseLogger<ObjectAckBase>())
                                .compose(new ApiTransformer<ObjectAckBase>());
                    }
                },
                new BiConsumer<HomeActivity, ObjectAckBase>() {
                    @Override
                    public void accept(HomeActivity homeActivity, ObjectAckBase loginObjectAckBase) throws Exception {
                    }
                },
                new ActivityErrorHandler<HomeActivity,Throwable>() {
                    @Override
                    public void accept(HomeActivity homeActivity,Throwable throwable) throws Exception {
                        super.accept(homeActivity, throwable);
                        // 请求失败回调 throwable
                    }
                });
        // Built the same way as the request above, but with its own path and query string; its
        // success is also ignored.
        restartableFirst(GET_TEST_DATA2, // 网络请求加载
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase> createObservable() {
                        LogUtils.log("model", model.getClass().getName());
                        return model.requestUrl(App.getAppContext().getString(R.string.server_url) + "ucenter/az/bookstore/shirologin?username=demo_user&password=YOUR_PASSWORD")
                                .doOnNext(new ResponseLogger<ObjectAckBase>())
                                .compose(new ApiTransformer<ObjectAckBase>());
                    }
                },
                new BiConsumer<HomeActivity, ObjectAckBase>() {
                    @Override
                    public void accept(HomeActivity homeActivity, ObjectAckBase loginObjectAckBase) throws Exception {
                    }
                },
                new ActivityErrorHandler<HomeActivity,Throwable>() {
                    @Override
                    public void accept(HomeActivity homeActivity,Throwable throwable) throws Exception {
                        super.accept(homeActivity, throwable);
                        // 请求失败回调 throwable
                    }
                });
    }

    /**
     * 登录请求
     *
     * @param accountName     用户名
     * @param accountPassword 密码
     */
    public void login(String accountName, String accountPassword, String unionId) {
        // 记录登录信息
        this.accountName = accountName;
        this.accountPassword = accountPassword;
        this.unionId = unionId;
        LogUtils.log("mUnionid=",unionId);
        // start must come after the three assignments, because the factory reads the fields when
        // it builds the login call.
        start(LOGIN); // 开始网络请求
    }


    /**
     * Starts the request whose address is built in the GET_TEST_DATA1 factory.
     */
    public void geturl(String url) {

        start(GET_TEST_DATA1); // 开始网络请求
    }
    /**
     * Starts the request whose address is built in the GET_TEST_DATA2 factory.
     */
    public void geturl2(String url) {

        start(GET_TEST_DATA2); // 开始网络请求
    }
}
