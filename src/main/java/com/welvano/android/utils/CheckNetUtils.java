/*
 * Sorts the active network connection into none, Wi-Fi or other, using ConnectivityManager's
 * active NetworkInfo.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class CheckNetUtils {

    public static final int NO_NETWORK = -1;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /**
     * @return -1 没有网络，1 WIFI，2 移动网络
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no network.
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        // Any connected type other than Wi-Fi is reported as MOBILE.
        return MOBILE;
    }
}
