package com.bj.soft.hreader_lib.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.QReaderApplication;
import com.bj.soft.hreader_lib.net.HttpHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;

//图片加载类
public final class BitmapLoader {

	/**
	 * Paths with a download in progress; it prevents duplicate downloads. Accessed from both the
	 * UI thread and download threads without locking.
	 */
	public static HashSet loadingPaths = new HashSet();

	/**
	 * <pre>
	 * 功能简述:获取已缓存的图片
	 * &#064;param path 图片绝对路径
	 * </pre>
	 */
	public static Bitmap getCachedBitmap(String path) {
		return BitmapCache.getInstance().get(path);
	}

	/**
	 * <pre>
	 * 功能简述:获取本地图片
	 * &#064;param path 图片路径 
	 * &#064;param option
	 * </pre>
	 */
	private static Bitmap decodeBitmap(String path, BitmapFactory.Options option) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			// A null path throws at startsWith, is caught below, and returns null.
			if (!TextUtils.isEmpty(path)
					&& ReaderUtils.isExistingFile(path)) {
				bitmap = decodeFile(path, null);
			} else if (path.startsWith("/assets/")) {
				is = QReaderApplication.appContext.getAssets().open(
						path.substring(8));
			}
			if (is != null) {
				bitmap = BitmapFactory.decodeStream(is, null, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * <pre>
	 * 功能简述:获取资源绝对路径
	 * &#064;param filePath 图片ID，资源绝对路径
	 * &#064;param url 图片下载获取路径
	 * </pre>
	 */
	public static String resolveLocalPath(String filePath, String url) {
		// Blocking network call; only called from the download thread.
		String localPath = HttpHelper.downloadFile(filePath, url, null);
		return localPath;
	}

	/**
	 * <pre>
	 * 功能简述:异步获取图片
	 * 功能详细描述:首先判断本地是否已经有缓存，没有缓存图片的话，网络可用的情况下，
	 * 并且未处于loadingPaths中会进行下载操作，否则回调null bitmap
	 * &#064;param activity
	 * &#064;param filePath 图片key值（路径）
	 * &#064;param url
	 * &#064;param callback 回调接口
	 * </pre>
	 */
	public static void loadAsync(Activity activity, String filePath,
			String url, BitmapCallback callback) {
		// 如果本地有返回BitMap,没有进行网络请求
		Bitmap bitmap = getBitmapFromLocal(filePath);

		if ((bitmap != null) && !bitmap.isRecycled()) {
			callback.onBitmapLoaded(url, bitmap);
		} else {
			boolean isNetworkAvailable = ReaderUtils
					.isNetworkAvailable(QReaderApplication.appContext);
			boolean isLoading = loadingPaths.contains(filePath);

			// Without both conditions, the callback gets a null bitmap at once, also when a
			// download of the same filePath is already running.
			if (isNetworkAvailable && (!isLoading)) {
				// Added before the thread starts, so a second call made before the download
				// finishes is refused.
				loadingPaths.add(filePath);
				Thread loadingThread = new Thread(new BitmapDownloadTask(filePath,
						url, activity, callback));
				loadingThread.setName("thread_getbitmap");
				loadingThread.start();
			} else {
				callback.onBitmapLoaded(url, null);
			}
		}
	}

	/**
	 * <pre>
	 * 功能简述:缓存bitmap
	 * &#064;param resAbsPath 图片地址
	 * &#064;param bitmap图片
	 * </pre>
	 */
	public static void cacheBitmap(String resAbsPath, Bitmap bitmap) {
		BitmapCache.getInstance().put(resAbsPath, bitmap);
	}

	/**
	 * <pre>
	 * 功能简述:从本地获取bitmap
	 * 功能详细描述:首先从内存中获取，如果没有，在硬盘中获取，如果结果不为空的话，需要重新加载到缓存中
	 * &#064;param filePath图片路径
	 * </pre>
	 */
	public static Bitmap getBitmapFromLocal(String filePath) {
		Bitmap bitmap = null;
		ReaderUtils.logDebug("devTest", "getBitmapFromLocal filaPath---:"
				+ filePath);
		if (!TextUtils.isEmpty(filePath)) {
			bitmap = getCachedBitmap(filePath);
			// Recycled bitmaps count as misses and are decoded again.
			if ((bitmap == null) || (bitmap.isRecycled())) {
				bitmap = decodeBitmap(filePath, null);
				if ((bitmap != null) && !bitmap.isRecycled()) {
					// Only non-recycled, decoded bitmaps are cached.
					BitmapCache.getInstance().put(filePath, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * <pre>
	 * 功能简述:根据文件路径，通过文件流来进行解码
	 * &#064;param pathName 图片路径
	 * &#064;param options
	 * </pre>
	 */
	private static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = new FileInputStream(pathName);
			// Returns null on a decode failure or a missing file; the stream is always closed.
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}
}
