package com.bj.soft.hreader_lib.bean;

import java.io.Serializable;

//书籍信息表
public class QReaderBookInfo implements Serializable {

	/**
	 * Changing this id makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = -7526007614425651518L;
	// 自增
	public long mId = -1;
	// 书ID，后台定义
	public String mBookId;
	// 书名
	public String mBookName;
	// 相对路径 + BookID.Version
	public String mBookPath = "";
	// 相对路径 + BookID.IMG
	public String mCoverPath = "";
	// 是否有更新 0-无 1-有
	public int mHasUpdate = 0;
	// 完结1-连载 2-完结
	public int mFinshFlag = 1;
	// 书籍类型1-连载 2-全本
	public int mBookType;
	// 连载数
	public int mChapIdlast;
	// 作者
	public String mBookAuthor;
	// 出版社
	public String mBookPublish = "";
	// 大类
	public String mBookType2 = "";
	// 小类
	public String mBookType3 = "";
	// 简介
	public String mBookDes;
	// 封面URL
	public String mCoverURL = "";
	// 目录URL
	public String mChapURL = "";
	// 创建时间
	public long mAddTime;
	// 上次打开时间
	public long mLastOpenTime;
	// 从第几章开始
	public int mStartChapId = 1;
	// 文件类型--TXT--0
	public int mFileType = 0;
	// EXTR
	public String mExtR1 = "";
	public String mExtR2 = "";
	public String mExtR3 = "";
	public String mExtR4 = "";
	public String mExtR5 = "";
	public String mExtR6 = "";

	public static final int BOOK_STATUS_LIANZAI = 1;
	public static final int BOOK_STATUS_WANJIE = 2;

	public static final int BOOK_TYPE_LIANZAI = 1;
	public static final int BOOK_TYPE_QUANBEN = 2;

	public static final int FILE_TYPE_TXT = 0;
	public long mWords;
}
