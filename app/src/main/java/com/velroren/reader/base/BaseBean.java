package com.velroren.reader.base;

import java.io.Serializable;

/** The server's answer: a code (SUCCESS, or the reason it failed) and a message. */
public class BaseBean implements Serializable {

    /**
     * A getCode equal to this means success; any other value is a failure code.
     */
    public static final int SUCCESS = 100000;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
