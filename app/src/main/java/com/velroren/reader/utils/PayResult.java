package com.velroren.reader.utils;

import java.util.Map;

/** Alipay's answer to a payment: resultStatus 9000 is paid. */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map gives a null status, which matches no result code.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
