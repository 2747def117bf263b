/*
 * Static helpers for the activity transition, clearing the page canvas, and the footer clock text.
 */
package com.bj.soft.hreader_lib.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 页面切换动画，以及阅读页绘制用到的小工具
 */
public final class ActivityAnim {

    public static void applyTransition(Activity activity, int enterAnim, int exitAnim) {
        // Must be called right after startActivity or finish to affect that transition.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /** 绘制新的一页前清空画布 */
    public static void prepareCanvas(Canvas canvas) {
        // CLEAR mode sets every pixel to fully transparent; drawing a transparent color normally
        // would leave the old pixels in place.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /** 页面左下角显示的当前时间 */
    public static String getFooterText() {
        // Formats the time as 24-hour hours and minutes, e.g. 09:05. A new formatter is built on
        // each call.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }
}
