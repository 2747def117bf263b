package com.alipay.sdk.cons;

/** Stand-in for the Alipay SDK's constants: there is no payment gateway on this machine. */
public final class a {
    public static String a = "";
}
