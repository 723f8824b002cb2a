/*
 * Provides one Handler bound to the main looper, so posted messages and runnables run on the main
 * thread. Double-checked locking on a volatile field creates it only once across threads, holding
 * only the application context.
 */
package com.welvano.android.download.handler;

import android.content.Context;
import android.os.Handler;

/**
 * 主线程上的共用 Handler（下载列表用它定时刷新进度）
 */
public class HandlerUtil extends Handler {

    private static volatile HandlerUtil instance;

    private HandlerUtil(Context context) {
        super(context.getMainLooper());
    }

    public static HandlerUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (HandlerUtil.class) {
                if (instance == null) {
                    instance = new HandlerUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
