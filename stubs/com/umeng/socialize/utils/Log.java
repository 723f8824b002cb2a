package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng share SDK's Log: writes to the system log.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
