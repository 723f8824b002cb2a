/*
 * Thin wrappers around Toast.makeText that show a message at once with a short, long or
 * caller-given duration, or centered on screen.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtils {

    /**
     * Toast.makeText needs a thread with a Looper, so these calls belong on the UI thread.
     */
    public static void ShowShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void ShowLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 自定义显示时长
     */
    public static void ShowTime(Context context, String message, int duration) {
        // duration goes straight to Toast, which expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG
        // rather than milliseconds.
        Toast.makeText(context, message, duration).show();
    }

    /**
     * 屏幕中间显示
     */
    public static void ShowShortCenter(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 屏幕中间显示
     */
    public static void showCenter(Context context, String message) {
        ShowShortCenter(context, message);
    }
}
