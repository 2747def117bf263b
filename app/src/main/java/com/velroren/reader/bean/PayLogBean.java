/*
 * Holds a pay type, a time and a count, all as Strings, which the only constructor sets together;
 * there is no no-argument constructor. The accessors drop the m prefix, so mNUm is read through
 * getNUm.
 */
package com.velroren.reader.bean;

import java.io.Serializable;

public class PayLogBean implements Serializable {

    private String mPayType;//支付类型
    private String mTime;//时间
    private String mNUm;//数量

    public PayLogBean(String mPayType, String mTime, String mNUm) {
        this.mPayType = mPayType;
        this.mTime = mTime;
        this.mNUm = mNUm;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String mPayType) {
        this.mPayType = mPayType;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getNUm() {
        return mNUm;
    }

    public void setNUm(String mNUm) {
        this.mNUm = mNUm;
    }
}
