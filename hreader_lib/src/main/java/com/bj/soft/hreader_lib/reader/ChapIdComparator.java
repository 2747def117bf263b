/*
 * Orders chapter info objects by chapter id, ascending or descending according to the activity's
 * sortDesc flag, which is read on every comparison rather than fixed when the comparator is built.
 */
package com.bj.soft.hreader_lib.reader;

import com.bj.soft.hreader_lib.bean.QReaderChapInfo;

import java.util.Comparator;

final class ChapIdComparator implements Comparator {
	private HReaderChapListActivity activity;
	
	ChapIdComparator(HReaderChapListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		QReaderChapInfo readerChapInfo1 = (QReaderChapInfo)o1;
		QReaderChapInfo readerChapInfo2 = (QReaderChapInfo)o2;
		return activity.sortDesc ? readerChapInfo2.getChapId() - readerChapInfo1.getChapId() : readerChapInfo1.getChapId() - readerChapInfo2.getChapId();
	}

}
