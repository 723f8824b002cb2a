/*
 * Sends tagged messages to Log.e, Log.d or Log.i only when BuildConfig.LOG_DEBUG is true; logErro
 * is an alias of e.
 */
package com.welvano.android.utils;

import android.util.Log;

import com.welvano.android.BuildConfig;

/**
 * 日志，只在 BuildConfig.LOG_DEBUG 打开时输出
 */
public class LogUtils {

    public static void logErro(String tag, String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf makes a null message print as "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
