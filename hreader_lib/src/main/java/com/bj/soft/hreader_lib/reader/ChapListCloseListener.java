package com.bj.soft.hreader_lib.reader;

import android.view.View;

/**
 * 章节列表Activity用到的监听事件<br>
 * 点击关闭按钮
 */
final class ChapListCloseListener implements View.OnClickListener {
	/**
	 * 上下文环境
	 */
	private HReaderChapListActivity activity;
	
	/**
	 * 构造方法
	 * @param activity
	 */
	ChapListCloseListener(HReaderChapListActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 点击关闭按钮
	 * 
	 * @param v
	 *           视图对象，就是整个activity关闭按钮对象
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
