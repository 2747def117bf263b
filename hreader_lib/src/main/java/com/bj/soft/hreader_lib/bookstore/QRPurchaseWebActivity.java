/*
 * Starts the purchase web page. The static starter stores the right-hand label in the shared
 * mRight, passes the URL as the url extra and applies a push-left transition.
 */
package com.bj.soft.hreader_lib.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.utils.ActivityAnim;

/**
 * 章节购买页面（book_order.html）：与搜索页相同的网页外壳，只是单独的页面
 */
public class QRPurchaseWebActivity extends QRSearchWebActivity {

	public static void starActivity(Activity activity, String url, String right) {
		// A null activity returns before anything is stored or started.
		if (activity == null) {
			return;
		}
		// mRight is static and is set before the activity starts. An empty or null right falls
		// back to the shelf label.
		mRight = TextUtils.isEmpty(right) ? "书架" : right;
		Intent intent = new Intent(activity, QRPurchaseWebActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		ActivityAnim.applyTransition(activity,
				ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_in"),
				ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
	}
}
