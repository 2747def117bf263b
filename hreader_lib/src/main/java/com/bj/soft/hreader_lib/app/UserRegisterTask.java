/*
 * Runnable for a background thread that registers the device. It builds the parameter query, posts
 * it to ucenter/api/register and parses the reply into a user, storing it when non-null. It then
 * posts the result, null included, to UserRegisterCallback on the UI thread.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.alipay.userstore.UserInfoStore;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;

/**
 * 后台注册用户：把设备参数提交给服务器，保存返回的用户信息，再在主线程回调
 */
final class UserRegisterTask implements Runnable {
    private Activity activity;
    private UserRegisterCallback callback;

    UserRegisterTask(Activity activity, UserRegisterCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String params = ReaderUtils.buildParamQuery(activity);
        ReaderUtils.logDebug("dalongTest", "register params:" + params);
        String res = ReaderUtils.getReplyRes(ReaderUtils.postParams(activity, "ucenter/api/register", params));
        ReaderUtils.logDebug("dalongTest", "register res:" + res);
        // The variable is final so the inner Runnable can capture it. A null result is passed on
        // too, so startup still continues.
        final QReaderUserInfo userInfo = ReaderUtils.parseUserInfo(res);
        if (userInfo != null) {
            UserInfoStore.saveUserInfo(userInfo);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(userInfo);
            }
        });
    }
}
