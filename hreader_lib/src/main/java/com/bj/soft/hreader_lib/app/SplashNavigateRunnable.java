/*
 * Runnable that leaves the splash activity. An empty stored user sex starts QReaderSelectSexAct;
 * otherwise the home screen opens. The splash activity finishes in both cases.
 */
package com.bj.soft.hreader_lib.app;

import android.text.TextUtils;

import com.bj.soft.hreader_lib.config.ReaderPreferences;

/**
 * 启动页结束：还没有选择阅读偏好时先去选择，否则进入首页
 */
final class SplashNavigateRunnable implements Runnable {
    private QReaderSplashActivity activity;

    SplashNavigateRunnable(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(ReaderPreferences.getUserSex())) {
            QReaderSelectSexAct.start(activity, false);
        } else {
            QReaderHomeActivity.openHome(activity);
        }
        activity.finish();
    }
}
