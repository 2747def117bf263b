package com.alipay.sdk.app;

/** Stand-in for the Alipay SDK's environment switch: never the sandbox. */
public final class EnvUtils {
    public static boolean a() {
        return false;
    }
}
