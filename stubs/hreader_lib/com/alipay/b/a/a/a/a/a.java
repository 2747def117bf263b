package com.alipay.b.a.a.a.a;

/** Stand-in for the Alipay security SDK's hidden-string decoder: it decodes nothing. */
public final class a {
    public static byte[] a(String hidden) {
        return new byte[0];
    }
}
