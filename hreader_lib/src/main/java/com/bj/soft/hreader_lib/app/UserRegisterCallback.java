/*
 * Receives the registration result. A non-null user is saved through QReaderSplashActivity, and
 * startup continues with startImmediately(activity, 0) in both cases.
 */
package com.bj.soft.hreader_lib.app;

import com.bj.soft.hreader_lib.bean.QReaderUserInfo;

/**
 * 注册结束后在主线程继续启动；注册失败时不保存用户，下次启动再注册
 */
final class UserRegisterCallback {
    private QReaderSplashActivity activity;

    UserRegisterCallback(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    final void onRegistered(QReaderUserInfo userInfo) {
        if (userInfo != null) {
            QReaderSplashActivity.saveUserInfo(activity, activity, userInfo);
        }
        QReaderSplashActivity.startImmediately(activity, 0);
    }
}
