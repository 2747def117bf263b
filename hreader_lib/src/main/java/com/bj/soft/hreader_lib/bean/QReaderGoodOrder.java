/*
 * Order record for a purchase: order and payment IDs, product name, amount, payment code type and
 * recharge type, all used through plain getters and setters with no checks.
 */
package com.bj.soft.hreader_lib.bean;

public class QReaderGoodOrder {

	private String orderId;
	private String payId;
	private String productName;
	private int codeType;// 1-短信2-空中更新3-游戏中支付4-渠道链接支付
	/**
	 * Starts at 2 on the scale in the trailing comment, so an order keeps that recharge type
	 * unless setRechargeType changes it; QReaderVipGood starts at the same value.
	 */
	private int mRechargeType = 2;// 1-月订阅2-包次
	private int amount;

	public int getAmount() {
		return amount;
	}

	public int getCodeType() {
		return codeType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPayId() {
		return payId;
	}

	public String getProductName() {
		return productName;
	}

	public int getRechargeType() {
		return mRechargeType;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRechargeType(int mRechargeType) {
		this.mRechargeType = mRechargeType;
	}

}
