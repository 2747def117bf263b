/*
 * Click handler that finishes its QReaderSplashActivity and takes no other step.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

/**
 * 不打开网络，关闭启动页
 */
final class SplashCloseClickListener implements View.OnClickListener {
    private QReaderSplashActivity activity;

    SplashCloseClickListener(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
