/*
 * Click handler that calls QReaderSplashActivity.openNetworkSettings with the activity given at
 * construction.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

/**
 * 去打开网络设置
 */
final class SplashRetryClickListener implements View.OnClickListener {
    private QReaderSplashActivity activity;

    SplashRetryClickListener(QReaderSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QReaderSplashActivity.openNetworkSettings(activity);
    }
}
