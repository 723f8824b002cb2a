/*
 * Forwards chat debug text to the Android debug log under the caller's tag.
 */
package com.welvano.android.live.controller;

import android.util.Log;

/**
 * 直播聊天（融云）的调试日志
 */
public class RcLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
