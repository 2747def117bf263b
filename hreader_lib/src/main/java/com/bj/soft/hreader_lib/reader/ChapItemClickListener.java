/*
 * List item click listener that passes the clicked position, together with the activity it was
 * built with, to the chapter list activity's static selectChapter.
 */
package com.bj.soft.hreader_lib.reader;

import android.view.View;
import android.widget.AdapterView;

final class ChapItemClickListener implements AdapterView.OnItemClickListener {
	private HReaderChapListActivity activity;
	
	ChapItemClickListener(HReaderChapListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		HReaderChapListActivity.selectChapter(activity, position);
	}
}
