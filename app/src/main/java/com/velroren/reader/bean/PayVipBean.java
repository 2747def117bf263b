/*
 * Holds one product's amount and original price, its cycle days and type, pay and product ids and
 * names as Strings, and a boolean flag. Only the implicit constructor exists, so every field
 * starts at 0, null or false until its setter runs. Because it is Serializable with no
 * serialVersionUID, its stored form stops reading back once the fields change.
 */
package com.velroren.reader.bean;

import java.io.Serializable;

public class PayVipBean implements Serializable {

    private int amount;
    private int cycleDays;
    private int cycleType;
    /**
     * Stored next to amount, with nothing here computing a difference or checking that either
     * value is non-negative.
     */
    private int origPrice;

    private String payCode;
    private String payProId;
    private String productId;
    private String productName;
    private String proudctDesc;
    /**
     * Kept apart from the product data, yet toString includes it, so two beans that differ only in
     * flag print differently.
     */
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public int getCycleType() {
        return cycleType;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    public int getOrigPrice() {
        return origPrice;
    }

    public void setOrigPrice(int origPrice) {
        this.origPrice = origPrice;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayProId() {
        return payProId;
    }

    public void setPayProId(String payProId) {
        this.payProId = payProId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProudctDesc() {
        return proudctDesc;
    }

    public void setProudctDesc(String proudctDesc) {
        this.proudctDesc = proudctDesc;
    }

    /**
     * Prints fields in declaration order with strings quoted, and appends flag last even though
     * its accessors come first.
     */
    @Override
    public String toString() {
        return "PayVipBean{" +
                "amount=" + amount +
                ", cycleDays=" + cycleDays +
                ", cycleType=" + cycleType +
                ", origPrice=" + origPrice +
                ", payCode='" + payCode + '\'' +
                ", payProId='" + payProId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", proudctDesc='" + proudctDesc + '\'' +
                ", flag=" + flag +
                '}';
    }
}
