package com.alipay.sdk.packet.impl;

import android.content.Context;

import java.io.IOException;

/** Stand-in for the Alipay SDK's statistics upload: analytics are not sent anywhere, so there is no reply. */
public final class c {
    public Object a(Context context, String content) throws IOException {
        return null;
    }
}
