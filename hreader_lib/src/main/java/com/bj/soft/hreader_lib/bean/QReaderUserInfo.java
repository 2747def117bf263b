package com.bj.soft.hreader_lib.bean;

import java.io.Serializable;

public class QReaderUserInfo implements Serializable {

	/**
	 * Same value as QReaderAutoInfo's id. Each class is checked separately, so changing it only
	 * affects this class.
	 */
	private static final long serialVersionUID = -504481104002835736L;

	public String mUserId = "";

	public int mStatus = 0;

	//帐号
	public String mUserName = "";
	//密码
	public String mUserPwd = "";
	//头像
	public String mHeadUrl = "";
	//性别0-男 1-女
	public int mGender = 0;
	/**
	 * Defaults to 18 until set.
	 */
	public int mAge = 18;
	//小说VIP级别
	public int mUserLevel = 0;
	//电话
	public String mPhone = "";
	//邮箱
	public String mEmail = "";
	//QQ
	public String mQQ = "";
	//微信
	public String mWChat = "";
	//是否是VIP
	public int mIsVIP = 0;
	//VIP过期时间yyyy-MM-dd
	public String mVipExpireDate = "";
	//VIP剩余天数
	public int mVipRemainDate = 0;
	//金币币
	public int mGoldCoin1 = 0;
	//金币劵
	public int mGoldCoin2 = 0;
	//是否领取金币0-未领取 1-已领取
	public int mIsLQJB = 0;
	//最后领取时间
	public String mLastLQTime = "";
	//金币领取数量
	public int mLQNum = 200;
	//创建时间
	public String mCreateTime = "";
	//新增时间
	public String mAddTime = "";
	//更新时间
	public String mUpdateTime = "";
	//预留字段
	public String mKeyExR1 = "";
	public String mKeyExR2 = "";
	public String mKeyExR3 = "";
	public String mKeyExR4 = "";
	public String mKeyExR5 = "";
	public String mKeyExR6 = "";
}
