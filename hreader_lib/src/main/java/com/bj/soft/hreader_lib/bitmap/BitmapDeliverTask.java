/*
 * Runs on the UI thread after BitmapDownloadTask ends, giving the task's URL and the bitmap,
 * possibly null, to its callback.
 */
package com.bj.soft.hreader_lib.bitmap;

import android.graphics.Bitmap;

final class BitmapDeliverTask implements Runnable {
	private BitmapDownloadTask downloadTask;
	private String path;
	private Bitmap bitmap;

	BitmapDeliverTask(BitmapDownloadTask downloadTask, String path, Bitmap bitmap) {
		this.downloadTask = downloadTask;
		this.path = path;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// Freed first, so a later loadAsync for this path can start a new download.
		BitmapLoader.loadingPaths.remove(this.path);
		if (downloadTask.callback != null) {
			downloadTask.callback.onBitmapLoaded(downloadTask.url, bitmap);
		}
	}
}
