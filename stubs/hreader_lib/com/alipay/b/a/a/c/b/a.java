package com.alipay.b.a.a.c.b;

/** Stand-in for the Alipay security SDK's stored configuration. */
public class a {
}
