package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (not served by a registry; billing is not rebuilt). No payment
 * is ever made: every order answers unpaid (result 6001, cancelled by the user) unless a test's own
 * call to {@link #answerNextWith} sets the next answer.
 */
public class PayTask {

    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For a test's own call only: the result status the next payV2 answers with. */
    public static synchronized void answerNextWith(String resultStatus) {
        nextStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户取消");
        return result;
    }
}
