/*
 * Plain record of where reading of a book last stopped: book and chapter IDs, offset, chapter file
 * and name, update time and three spare strings.
 */
package com.bj.soft.hreader_lib.bean;

//书籍最近阅读表
public class QReaderBookLastRead {

	// 书ID
	public int mBookId;
	// ID
	public int mChapId;
	// offSet
	public int mLastOffSet;
	// path
	public String mChapFileName = "";
	// 名
	public String mChapName = "";
	//上次更新时间
	public long mUpTime;
	
	public String mExr1 = "";
	public String mExr2 = "";
	public String mExr3 = "";

	@Override
	public String toString() {
		// Prints every field by name, so new fields need adding here to show in logs.
		return "BookLastRead [mBookId=" + mBookId + ", mChapId=" + mChapId + ", mLastOffSet=" + mLastOffSet + ", mChapFileName=" + mChapFileName
				+ ", mChapName=" + mChapName + ", mUpTime=" + mUpTime + ", mExr1=" + mExr1 + ", mExr2=" + mExr2 + ", mExr3=" + mExr3 + "]";
	}

}
