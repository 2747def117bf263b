/*
 * Holds a chapter payment reply's status, result and message, with the book, chapter and VIP flag.
 */
package com.bj.soft.hreader_lib.bean;

public class QReaderChapPayStatus {

	// 0-提交成功，1-无此章，2-未登陆
	public int mStatus = 0;
	// 0-失败 1-成功
	public String mRes = "";
	// 信息
	public String msg = "";

	public String mBookId = "";
	public int mChapId = 1;
	public int mIsVIP = 0;

}
