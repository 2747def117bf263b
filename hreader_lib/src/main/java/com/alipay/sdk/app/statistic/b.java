/*
 * Runnable that retries a record kept under the key alipay_cashier_statistic_record through packet
 * method a, then passes its own content to the same method; an IOException on that second call
 * stores the content under the key, where the first step of a later run finds it.
 */
package com.alipay.sdk.app.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.util.i;

import java.io.IOException;

final class b implements Runnable {
    private Context context = null;
    private String content = null;

    b(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public final void run() {
        com.alipay.sdk.packet.impl.c packet = new com.alipay.sdk.packet.impl.c();
        try {
            String record = i.b(this.context, "alipay_cashier_statistic_record", null);
            // The key is passed to i.a only when the retry returns non-null; an empty record, a
            // null result or any throwable leaves the stored record as it is.
            if (!TextUtils.isEmpty(record) && packet.a(this.context, record) != null) {
                i.a(this.context, "alipay_cashier_statistic_record");
            }
        } catch (Throwable ignored) {
        }
        try {
            if (!TextUtils.isEmpty(this.content)) {
                packet.a(this.context, this.content);
            }
        } catch (IOException e) {
            // keep the record so it can be sent on the next run
            i.a(this.context, "alipay_cashier_statistic_record", this.content);
        } catch (Throwable ignored) {
        }
    }
}
