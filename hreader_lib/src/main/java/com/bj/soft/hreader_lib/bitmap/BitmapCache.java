/*
 * Process-wide two-level bitmap cache keyed by path: a byte-bounded LRU holds bitmaps strongly,
 * and entries it drops move into a weak map where they can still be found until garbage collected.
 * get checks the LRU, then the weak map; put stores into the LRU only when get finds nothing.
 */
package com.bj.soft.hreader_lib.bitmap;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.QReaderApplication;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

//图片缓存类
public class BitmapCache {
	private static BitmapCache sInstance = null;

	private LruCache memoryCache = null;

	/**
	 * Receives bitmaps pushed out of the LRU (see BitmapLruCache.entryRemoved), so they can be
	 * found again while still referenced elsewhere. Synchronized, as download threads and the UI
	 * thread use it at once.
	 */
	Map weakCache = Collections.synchronizedMap(new WeakHashMap());

	private int maxSize = 0;

	private BitmapCache() {
		if (ReaderUtils.getSdkVersion() > 4) {
			ActivityManager am = ((ActivityManager) QReaderApplication.appContext
							.getSystemService(Context.ACTIVITY_SERVICE));
			int size = am.getMemoryClass();
			ReaderUtils.logDebug("devTest", "内存缓存分配空间MB:" + size);
			maxSize = size * 1048576;// 转byte
			ReaderUtils.logDebug("devTest", "内存缓存分配空间B-:" + maxSize);
		} else {
			maxSize = 16 * 1024 * 1024;
		}
		// Example: a 64 MB memory class gives 67108864 bytes, /5 = 13421772, *3 = 40265316 bytes
		// for the LRU.
		int cacheSize = maxSize / 5 * 3;

		memoryCache = new BitmapLruCache(this, cacheSize);
	}

	public static BitmapCache getInstance() {
		if (sInstance == null) {
			synchronized (BitmapCache.class) {
				if (sInstance == null) {
					sInstance = new BitmapCache();
				}
			}
		}
		return sInstance;
	}

	public final Bitmap get(String path) {
		Bitmap bitmap = null;
		try {
			if (!TextUtils.isEmpty(path)) {
				bitmap = (Bitmap) memoryCache.get(path);
				if (null == bitmap) {
					// Weak map catches bitmaps the LRU removed that are still reachable elsewhere.
					bitmap = (Bitmap) weakCache.get(path);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	public final void put(String path, Bitmap bitmap) {
		try {
			if (!TextUtils.isEmpty(path)) {
				// 取之前查询图片是否还在,防止引用没有释放
				Bitmap b = get(path);
				// An existing entry, strong or weak, wins: a second put for the same path leaves
				// the old bitmap in place.
				if (b == null)
					memoryCache.put(path, bitmap);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
