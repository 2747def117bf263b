/*
 * Stores one payment record in twenty fields covering amounts, ids, channel and type codes, status
 * and creation time, read and written only through plain accessors. It is Serializable with no
 * serialVersionUID, so the computed ID, and with it the ability to read copies written earlier,
 * changes when any field is added, removed or retyped. No value is checked or derived, and codes
 * and their text forms are set separately.
 */
package com.velroren.reader.bean;

import java.io.Serializable;

public class PayHistoryBean implements Serializable {
    private String abTest;
    /**
     * amount and giftAmount are separate ints; nothing here adds them or fixes a unit.
     */
    private int amount;
    private int giftAmount;
    /**
     * An int, not a boolean; 0 is both the default and a possible real value.
     */
    private int isRenew;
    private String marketId;
    private String orderId;
    private int payChannelId;
    /**
     * Kept as a plain String; it is neither parsed nor validated here.
     */
    private String payUrl;
    private int platId;
    private String productId;
    /**
     * rechargeType and rechargeTypeStr are filled independently, so if only one is set the text
     * may not match the code.
     */
    private int rechargeType;
    private String rechargeTypeStr;
    /**
     * Stored as text, with no address parsing.
     */
    private String remoteIp;
    private int seqType;
    /**
     * status and statusDesc form the same kind of pair: two fields with no link kept between them.
     */
    private int status;
    private String statusDesc;
    /**
     * Creation time stays a String; sorting records by it compares characters, which gives time
     * order only for a fixed-width format.
     */
    private String strCreateTime;
    private int subType;
    private String tradeId;
    private String userId;

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public int getIsRenew() {
        return isRenew;
    }

    public void setIsRenew(int isRenew) {
        this.isRenew = isRenew;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getPlatId() {
        return platId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getRechargeTypeStr() {
        return rechargeTypeStr;
    }

    public void setRechargeTypeStr(String rechargeTypeStr) {
        this.rechargeTypeStr = rechargeTypeStr;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public int getSeqType() {
        return seqType;
    }

    public void setSeqType(int seqType) {
        this.seqType = seqType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStrCreateTime() {
        return strCreateTime;
    }

    public void setStrCreateTime(String strCreateTime) {
        this.strCreateTime = strCreateTime;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints all twenty fields in declaration order, strings in single quotes and ints bare; a
     * null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "PayHistoryBean{" +
                "abTest='" + abTest + '\'' +
                ", amount=" + amount +
                ", giftAmount=" + giftAmount +
                ", isRenew=" + isRenew +
                ", marketId='" + marketId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", payChannelId=" + payChannelId +
                ", payUrl='" + payUrl + '\'' +
                ", platId=" + platId +
                ", productId='" + productId + '\'' +
                ", rechargeType=" + rechargeType +
                ", rechargeTypeStr='" + rechargeTypeStr + '\'' +
                ", remoteIp='" + remoteIp + '\'' +
                ", seqType=" + seqType +
                ", status=" + status +
                ", statusDesc='" + statusDesc + '\'' +
                ", strCreateTime='" + strCreateTime + '\'' +
                ", subType=" + subType +
                ", tradeId='" + tradeId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
