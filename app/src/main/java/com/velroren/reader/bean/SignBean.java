/*
 * Holds one gift amount as a String, kept as text rather than a number, and prints it in quotes
 * from toString.
 */
package com.velroren.reader.bean;

public class SignBean {

    private String giftAmount;

    public String getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(String giftAmount) {
        this.giftAmount = giftAmount;
    }

    @Override
    public String toString() {
        return "SignBean{" +
                "giftAmount='" + giftAmount + '\'' +
                '}';
    }
}
