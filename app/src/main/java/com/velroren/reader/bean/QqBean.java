package com.velroren.reader.bean;

/** The customer service's QQ number and the address that opens a chat with it. */
public class QqBean {

    /**
     * Both fields come only from the server answer; neither has a setter.
     */
    private String qq;
    private String jumpUrl;

    public String getQq() {
        return qq;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public String toString() {
        return "QqBean{qq='" + qq + "', jumpUrl='" + jumpUrl + "'}";
    }
}
