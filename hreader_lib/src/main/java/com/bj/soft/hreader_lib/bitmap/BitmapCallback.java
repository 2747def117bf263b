/*
 * Called by BitmapLoader with the requested URL and bitmap, or null on failure.
 */
package com.bj.soft.hreader_lib.bitmap;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmapLoaded(String url, Bitmap bitmap);
}
