/*
 * Background job started by BitmapLoader.loadAsync: it downloads the image to a local path,
 * decodes it through the cache, and posts the result to the given activity's UI thread.
 */
package com.bj.soft.hreader_lib.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;

final class BitmapDownloadTask implements Runnable {
	private String filePath;
	final String url;
	private Activity activity;
	final BitmapCallback callback;

	BitmapDownloadTask(String filePath, String url, Activity activity,
			BitmapCallback callback) {
		this.filePath = filePath;
		this.url = url;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The path returned by HttpHelper.downloadFile is decoded by getBitmapFromLocal, which
		// also caches the bitmap under that local path.
		String localPath = BitmapLoader.resolveLocalPath(filePath, url);
		Bitmap bitmap = BitmapLoader.getBitmapFromLocal(localPath);
		// 获取到bitmap得开启UI线程来运行Runnable; the loading key is freed even when the download failed
		activity.runOnUiThread(new BitmapDeliverTask(this, filePath, bitmap));
	}
}
