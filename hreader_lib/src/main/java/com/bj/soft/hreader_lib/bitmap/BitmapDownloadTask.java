package com.bj.soft.hreader_lib.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Runs off the UI thread. It downloads, decodes, then hands the result to the UI thread.
 */
final class BitmapDownloadTask implements Runnable {
	private String url;
	final String fileName;
	private Activity activity;
	final BitmapCallback callback;

	BitmapDownloadTask(String url, String fileName, Activity activity,
			BitmapCallback callback) {
		this.url = url;
		this.fileName = fileName;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String localPath = BitmapLoader.resolveLocalPath(url, fileName);
		// The bitmap is cached under the downloaded local path, and may be null.
		Bitmap bitmap = BitmapLoader.getBitmapFromLocal(localPath);
		// 获取到bitmap得开启UI线程来运行Runnable; the loading key is freed even when the download failed
		activity.runOnUiThread(new BitmapDeliverTask(this, url, bitmap));
	}
}
