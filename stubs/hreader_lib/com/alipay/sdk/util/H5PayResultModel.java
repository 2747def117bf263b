package com.alipay.sdk.util;

/** Stand-in for the Alipay SDK's result of an intercepted web payment: the page to return to. */
public class H5PayResultModel {
    private String returnUrl = "";

    public String getReturnUrl() {
        return returnUrl;
    }
}
