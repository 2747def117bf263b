/*
 * Decodes a drawable resource into a full-size Bitmap; decodeResource returns null when the
 * resource can't be decoded.
 */
package com.bj.soft.hreader_lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片资源加载
 */
public final class BitmapUtils {

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
