package com.velroren.reader.bean;

/** Posted on the EventBus when a WeChat payment ends: code 1 is paid. */
public class PayMsg {

    /**
     * Only 1 means paid; any other value is a payment that did not go through.
     */
    private int code;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "PayMsg{code=" + code + '}';
    }
}
