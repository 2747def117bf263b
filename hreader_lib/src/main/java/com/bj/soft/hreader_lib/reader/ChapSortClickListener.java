/*
 * Sort button listener for the chapter list: when chapters are loaded, it flips sortDesc before
 * sorting because ChapIdComparator reads it, then updates the label, sorts the list in place and
 * hands it to the adapter.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;

import java.util.Collections;
import java.util.List;

final class ChapSortClickListener implements View.OnClickListener {
	private HReaderChapListActivity activity;

	ChapSortClickListener(HReaderChapListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.chapListInfo != null) {
			List chapterinfos = activity.chapListInfo.getChapterinfos();
			if (chapterinfos != null && !chapterinfos.isEmpty()) {
				// 切换正序/倒序
				activity.sortDesc = !activity.sortDesc;
				HReaderChapListActivity.updateSortLabel(activity);
				// 排序
				Collections.sort(chapterinfos, new ChapIdComparator(activity));
				activity.adapter.setChapters(chapterinfos);
			}
		}
	}
}
