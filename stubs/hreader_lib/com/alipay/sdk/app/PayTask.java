package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment task (billing is not rebuilt): no payment page is recognised and
 * nothing is paid, so every URL is left to the web view.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Never intercepts: the callback is not called and the caller loads the URL itself. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        // Unlike this stub, the Alipay SDK returns true for a payment URL it handles.
        return false;
    }
}
