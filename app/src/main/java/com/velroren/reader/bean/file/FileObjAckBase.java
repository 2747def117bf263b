/*
 * Serializable BaseBean subclass carrying one generic payload, stored in body but read and written
 * as data.
 */
package com.velroren.reader.bean.file;

import com.velroren.reader.base.BaseBean;

import java.io.Serializable;

public class FileObjAckBase<T> extends BaseBean implements Serializable {

    private T body;

    public T getData() {
        return body;
    }

    public void setData(T body) {
        this.body = body;
    }

}
