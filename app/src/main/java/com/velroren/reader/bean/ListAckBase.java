package com.velroren.reader.bean;

import com.velroren.reader.base.BaseBean;

import java.util.List;

/** A server answer whose body is a list. */
public class ListAckBase<T> extends BaseBean {

    /**
     * Filled only by deserialization, as there is no setter; stays null when the answer has no
     * body.
     */
    private List<T> body;

    public List<T> getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ListAckBase{code=" + getCode() + ", msg='" + getMsg() + "', body=" + body + '}';
    }
}
