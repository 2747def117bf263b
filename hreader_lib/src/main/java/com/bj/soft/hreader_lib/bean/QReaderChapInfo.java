/*
 * Mutable chapter record used only through getters and setters; a new instance is chapter 1 with
 * VIP flag 1, zero price and words, and a null name.
 */
package com.bj.soft.hreader_lib.bean;

public class QReaderChapInfo {

	private int mChapId = 1;

	private String mChapName;

	private int mWords = 0;

	private int mPrice = 0;

	private int mIsVip = 1;

	public int getChapId() {
		return mChapId;
	}

	public String getChapName() {
		return mChapName;
	}

	public int getIsVIP() {
		return mIsVip;
	}

	public int getPrice() {
		return mPrice;
	}

	public int getWords() {
		return mWords;
	}

	public void setChapId(int mChapId) {
		this.mChapId = mChapId;
	}

	public void setChapName(String mChapName) {
		this.mChapName = mChapName;
	}

	public void setIsVIP(int mIsVip) {
		this.mIsVip = mIsVip;
	}

	public void setPrice(int mPrice) {
		this.mPrice = mPrice;
	}

	public void setWords(int mWords) {
		this.mWords = mWords;
	}

}
