/*
 * Message subtype that adds one integer, actualType, with plain accessors; it is 0 until set.
 */
package com.velroren.reader.bean.message;

public class SystemMessage extends Message {

    private int actualType;//实际的类型

    public int getActualType() {
        return actualType;
    }

    public void setActualType(int actualType) {
        this.actualType = actualType;
    }

}
