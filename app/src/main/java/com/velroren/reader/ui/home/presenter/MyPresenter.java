/*
 * Runs MyFragment's network requests: login, user info, sign and the getQq request. onCreate
 * registers four restartable requests. login and getsign store their arguments in fields before
 * calling start, and the factories read those fields when they build each call, while the
 * user-info and getQq requests need no stored input. Each success passes the response body to a
 * method on the fragment, and each failure goes unchanged to the shared fragment error handler.
 */
package com.velroren.reader.ui.home.presenter;

import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.bean.QqBean;
import com.velroren.reader.bean.SignBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.api.callback.FragmentErrorHandler;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.home.fragment.MyFragment;
import com.velroren.reader.utils.LogUtils;

import nucleus5.presenter.Factory;

import javax.inject.Inject;

public class MyPresenter extends BasePresenter<MyFragment> {

    /**
     * Ids for the four restartables below; each public method starts exactly one of them, and the
     * values are distinct.
     */
    private static final int LOGIN = 2;
    private static final int GET_USER_INFO = 18;
    private static final int GET_SIGN = 19;
    private static final int GET_QQ = 23;

    /**
     * Injected with no fallback. Every factory dereferences it when start builds a request, so
     * injection must happen before any public method is called.
     */
    @Inject
    ReaderService model;

    /**
     * Written only by login and read only by the login factory.
     */
    private String accountName;
    private String accountPassword;
    private String unionId;

    /**
     * Written only by getsign. Both must be set before GET_SIGN starts, because the factory reads
     * them at that point.
     */
    private String signUserId, signToken;

    @Override
    protected void onTakeView(MyFragment page) {
        super.onTakeView(page);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(LOGIN,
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
                new BiConsumer<MyFragment, ObjectAckBase<UserInfo>>() {
                    @Override
                    public void accept(MyFragment myFragment, ObjectAckBase<UserInfo> loginObjectAckBase) throws Exception {
                        // The user in the login response is handed to saveUserInfo.
                        myFragment.saveUserInfo(loginObjectAckBase.getBody());
                    }
                },
                new FragmentErrorHandler<MyFragment,Throwable>() {
                    @Override
                    public void accept(MyFragment myFragment,Throwable throwable) throws Exception {
                        // Every error handler in this presenter only delegates, so no loading
                        // state is reset here.
                        super.accept(myFragment, throwable);
                    }
                });

        // 获取用户信息
        restartableFirst(GET_USER_INFO,
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    // The call names no user, so nothing needs to be stored before getUserInfo
                    // starts it.
                    public Observable<ObjectAckBase<UserInfo>> createObservable() {

                        return model.getUserInfo()
                                .doOnNext(new ResponseLogger<ObjectAckBase<UserInfo>>())
                                .compose(new ApiTransformer<ObjectAckBase<UserInfo>>());
                    }
                },
                new BiConsumer<MyFragment, ObjectAckBase<UserInfo>>() {
                    @Override
                    public void accept(MyFragment myFragment, ObjectAckBase<UserInfo> loginObjectAckBase) throws Exception {
                        LogUtils.log("个人信息1", loginObjectAckBase.getBody().toString());
                        // The body is logged and then handed to updateUserInfo, which is a
                        // separate path from the saveUserInfo call used after login.
                        myFragment.updateUserInfo(loginObjectAckBase.getBody());
                    }
                },
                new FragmentErrorHandler<MyFragment,Throwable>() {
                    @Override
                    public void accept(MyFragment myFragment,Throwable throwable) throws Exception {
                        super.accept(myFragment, throwable);
                    }
                });
        // 签到
        restartableFirst(GET_SIGN,
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase<SignBean>> createObservable() {
                        LogUtils.log("model", model.getClass().getName());
                        // Sends the stored user id and token with the constant third argument "1";
                        // the result body goes to showSignResult.
                        return model.sign(signUserId,signToken,"1")
                                .doOnNext(new ResponseLogger<ObjectAckBase<SignBean>>())
                                .compose(new ApiTransformer<ObjectAckBase<SignBean>>());
                    }
                },
                new BiConsumer<MyFragment, ObjectAckBase<SignBean>>() {
                    @Override
                    public void accept(MyFragment myFragment, ObjectAckBase<SignBean> signAckBase) throws Exception {
                        myFragment.showSignResult(signAckBase.getBody());
                    }
                },
                new FragmentErrorHandler<MyFragment,Throwable>() {
                    @Override
                    public void accept(MyFragment myFragment,Throwable throwable) throws Exception {
                        super.accept(myFragment, throwable);
                    }
                });


        // 获取QQ
        restartableFirst(GET_QQ,
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase<QqBean>> createObservable() {
                        LogUtils.log("model", model.getClass().getName());
                        // Needs no stored input; the returned body is handed to saveQqInfo.
                        return model.getQq()
                                .doOnNext(new ResponseLogger<ObjectAckBase<QqBean>>())
                                .compose(new ApiTransformer<ObjectAckBase<QqBean>>());
                    }
                },
                new BiConsumer<MyFragment, ObjectAckBase<QqBean>>() {
                    @Override
                    public void accept(MyFragment myFragment, ObjectAckBase<QqBean> qqAckBase) throws Exception {
                        myFragment.saveQqInfo(qqAckBase.getBody());
                    }
                },
                new FragmentErrorHandler<MyFragment,Throwable>() {
                    @Override
                    public void accept(MyFragment myFragment,Throwable throwable) throws Exception {
                        super.accept(myFragment, throwable);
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
        // Must follow the three assignments, because the login factory reads the fields when it
        // builds the call.
        start(LOGIN); // 开始网络请求
    }

    /**
     * Starts GET_USER_INFO with no state to set first.
     */
    public void getUserInfo() {
        start(GET_USER_INFO);
    }


    /**
     * Both values are stored before start so the sign factory can read them; a later call
     * overwrites them.
     */
    public void getsign(String userId, String token) {
        this.signUserId = userId;
        this.signToken = token;
        start(GET_SIGN);
    }


    /**
     * Starts GET_QQ; no stored state is involved.
     */
    public void getQq() {
        start(GET_QQ);
    }

}
