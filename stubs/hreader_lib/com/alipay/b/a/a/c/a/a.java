package com.alipay.b.a.a.c.a;

/** Stand-in for the Alipay security SDK's device id (APDID) reply model. */
public class a {
    public boolean a;
    public String b, c, d, e, f, g, h, i, j;
}
