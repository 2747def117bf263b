/*
 * Holds one entry of the server's recharge product list, filled by Gson. Only flag has a setter,
 * so it is the one field the app changes.
 */
package com.velroren.reader.bean;

import java.io.Serializable;

/** One recharge product: the coins it gives for its price; flag marks the one chosen. */
public class PayReadBean implements Serializable {

    private String productId;
    private String productName;
    private int amount;
    /**
     * Gson matches this field by its exact name, since no SerializedName is given, so renaming it
     * stops it from being filled.
     */
    private String proudctDesc;
    private boolean flag;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public String getProudctDesc() {
        return proudctDesc;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "PayReadBean{productId='" + productId + "', productName='" + productName + "', amount=" + amount
                + ", flag=" + flag + '}';
    }
}
