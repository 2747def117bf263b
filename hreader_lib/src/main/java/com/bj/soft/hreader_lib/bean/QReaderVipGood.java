/*
 * Serializable description of a VIP product for sale: display name and texts, IDs, billing pay
 * code, current and original price, payment channel type, recharge type, gift coin count and a
 * confirmation switch. Every field is private and is read or written only through its matching
 * getter or setter, which store and return values as given with no checks.
 */
package com.bj.soft.hreader_lib.bean;

import java.io.Serializable;

public class QReaderVipGood implements Serializable {

	private static final long serialVersionUID = -2568984203150952293L;
	private String productName;// 商品名称
	private String proudctDesc;// 商品描述
	private String giftDesc;// 赠送描述
	private String productId;// 商品ID
	private String showLevel;// 显示级别
	private String payCode;// 支付计费代码
	/**
	 * Both prices start at 0 and stay there until set, so a product never filled in reads as free.
	 */
	private int price = 0;// 价格
	private int yPrice = 0;// 原价
	private int codeType = 0;// 1-话费2-空中更新3-游戏中支付4-渠道链接支付
	/**
	 * Defaults to 2 on the scale in the comment, the same default QReaderGoodOrder uses for its
	 * recharge type.
	 */
	private int rechargeType = 2;// 1-月订阅2-包次3-书券4-积分
	private int gift = 0;// 金币数
	private String yuebi;
	/**
	 * Read through isOpenConfim and written through setOpenConfim; starts false.
	 */
	private boolean isOpenConfim; // 是否打开renren短代循环确认符

	public int getCodeType() {
		return codeType;
	}

	public int getGift() {
		return gift;
	}

	public String getGiftDesc() {
		return giftDesc;
	}

	/**
	 * @Description: 获得paycode
	 */
	public String getPayCode() {
		return payCode;
	}

	/**
	 * @Description: 获得价格
	 */
	public int getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * @Description: 获得产品名称
	 */
	public String getProductName() {
		return productName;
	}

	public String getProudctDesc() {
		return proudctDesc;
	}

	public int getRechargeType() {
		return rechargeType;
	}

	public String getShowLevel() {
		return showLevel;
	}

	public int getYPrice() {
		return yPrice;
	}

	public String getYuebi() {
		return yuebi;
	}

	public boolean isOpenConfim() {
		return isOpenConfim;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

	public void setGiftDesc(String giftDesc) {
		this.giftDesc = giftDesc;
	}

	public void setOpenConfim(boolean isOpenConfim) {
		this.isOpenConfim = isOpenConfim;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProudctDesc(String proudctDesc) {
		this.proudctDesc = proudctDesc;
	}

	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	public void setShowLevel(String showLevel) {
		this.showLevel = showLevel;
	}

	public void setYPrice(int yPrice) {
		this.yPrice = yPrice;
	}

	public void setYuebi(String yuebi) {
		this.yuebi = yuebi;
	}

}
