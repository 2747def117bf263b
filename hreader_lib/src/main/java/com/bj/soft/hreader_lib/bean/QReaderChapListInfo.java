/*
 * Wraps an untyped list of QReaderChapInfo objects and finds a chapter either by chapter ID
 * through a linear scan or by its position in the list.
 */
package com.bj.soft.hreader_lib.bean;

import java.util.Iterator;
import java.util.List;

public class QReaderChapListInfo {

	private List mChapterinfos;

	/**
	 *
	 * 功能简述:通过Id获取章节信息
	 *
	 * @param id
	 */
	public QReaderChapInfo getByChapterId(int id) {
		// setChapterinfos must have been called first; the scan returns the first match, or null
		// when no chapter ID matches.
		Iterator it = mChapterinfos.iterator();
		QReaderChapInfo chapInfo = null;
		while (it.hasNext()) {
			chapInfo = (QReaderChapInfo) it.next();
			if (chapInfo.getChapId() == id)
				return chapInfo;
		}
		return null;
	}

	/**
	 *
	 * 功能简述:通过列表Id获取章节信息
	 *
	 * @param listId
	 */
	public QReaderChapInfo getChapterByListId(int listId) {
		// listId is the 0-based list position, not the chapter ID; an index out of range throws
		// IndexOutOfBoundsException.
		return (QReaderChapInfo) mChapterinfos.get(listId);
	}

	public List getChapterinfos() {
		return mChapterinfos;
	}

	public void setChapterinfos(List mChapterinfos) {
		this.mChapterinfos = mChapterinfos;
	}

	@Override
	public String toString() {
		return "HReaderAppBook{" + "chapterinfo=" + mChapterinfos + '}';
	}

}
