/*
 * Serializable pair of a book ID and an update flag, starting as an empty ID and 0, used only
 * through getters and setters.
 */
package com.bj.soft.hreader_lib.bean;

import java.io.Serializable;

public class QReaderCheckUpInfo implements Serializable {

	private static final long serialVersionUID = 1021301229712762373L;

	private String mBookId = "";
	private int mHasUpdate = 0;

	public String getBookId() {
		return mBookId;
	}

	public int getHasUpdate() {
		return mHasUpdate;
	}

	public void setBookId(String mBookId) {
		this.mBookId = mBookId;
	}

	public void setHasUpdate(int mHasUpdate) {
		this.mHasUpdate = mHasUpdate;
	}

}
