/*
 * Holds an int chapter value, a discount string and a boolean flag, set all at once through the
 * three-argument constructor or one by one through setters. It implements neither Serializable nor
 * Parcelable, so it cannot be put into a Bundle as a single object.
 */
package com.velroren.reader.bean;

public class PayChapterBean {

    private int chapter;
    private String discount;
    private boolean flag;

    public PayChapterBean() {
    }

    public PayChapterBean(int chapter, String discount, boolean flag) {
        this.chapter = chapter;
        this.discount = discount;
        this.flag = flag;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "PayChapterBean{" +
                "chapter=" + chapter +
                ", discount='" + discount + '\'' +
                ", flag=" + flag +
                '}';
    }
}
