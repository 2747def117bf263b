package com.velroren.reader.bean;

import com.velroren.reader.base.BaseBean;

/** A server answer whose body is one object. */
public class ObjectAckBase<T> extends BaseBean {

    /**
     * Set only by deserialization; null when the answer carries no body.
     */
    private T body;

    public T getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ObjectAckBase{code=" + getCode() + ", msg='" + getMsg() + "', body=" + body + '}';
    }
}
