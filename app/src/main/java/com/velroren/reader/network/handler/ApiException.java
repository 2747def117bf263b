package com.velroren.reader.network.handler;

/** A server answer whose code is not success: 100002 a chapter must be bought, 100011 sign-in needed. */
public class ApiException extends RuntimeException {

    private final int code;

    /**
     * Unchecked, so it can be thrown from inside an Rx map and reach the subscriber's onError.
     */
    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
