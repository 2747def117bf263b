/*
 * LruCache that weighs each bitmap by its pixel bytes, so maxSize is a byte budget, and hands
 * every bitmap it drops that isn't recycled to the owning BitmapCache's weak map.
 */
package com.bj.soft.hreader_lib.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.alipay.sdk.app.statistic.ReaderUtils;

final class BitmapLruCache extends LruCache {
	private BitmapCache cache;

	BitmapLruCache(BitmapCache cache, int maxSize) {
		super(maxSize);
		this.cache = cache;
	}

	/**
	 * 当entry被移除时调用
	 * 
	 * @param evicted
	 *            如果被移除 true 他会被用来腾出空间
	 * @param key
	 *            移除的key
	 * @param oldValue
	 *            移除的value
	 * @param newValue
	 *            新加入的值
	 */
	@Override
	protected final void entryRemoved(boolean evicted, Object key,
			Object oldValue, Object newValue) {
		String path = (String) key;
		Bitmap bitmapRemove = (Bitmap) oldValue;
		// Every removal lands here, whether eviction, replacement by put or explicit remove, since
		// evicted is not checked; a live bitmap moves to the weak map.
		super.entryRemoved(evicted, path, bitmapRemove, (Bitmap) newValue);
		// 判断是否已经释放,未释放的转入弱引用缓存
		if (null != bitmapRemove && !bitmapRemove.isRecycled()) {
			ReaderUtils.logDebug("devTest", "移除释放当前图片空间:" + path);
			cache.weakCache.put(path, bitmapRemove);
		} else {
			ReaderUtils.logDebug("devTest", "当前图片已释放:" + path);
		}
	}

	/**
	 * 返回item的大小 返回值必须大于0
	 * 
	 * @param keyObject
	 *            the entry's key.
	 * @param value
	 *            entry的值
	 */
	@Override
	protected final int sizeOf(Object keyObject, Object value) {
		// 大小默认都是得到entry的个数，如果views差不多大小，或者啥也不用重新定义
		String key = (String) keyObject;
		Bitmap bitmap = (Bitmap) value;
		// Bytes are row bytes times height; for example a 100×200 ARGB_8888 bitmap typically has
		// 400 row bytes, giving 80000.
		int size = bitmap.getRowBytes() * bitmap.getHeight();
		ReaderUtils.logDebug("devTest", "当前图片key:" + key);
		ReaderUtils.logDebug("devTest", "当前图片大小:" + size);
		return size;
	}
}
