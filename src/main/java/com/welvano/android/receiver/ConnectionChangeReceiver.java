/*
 * Checks connectivity each time the receiver fires. It reads the mobile and Wi-Fi network info
 * from ConnectivityManager and logs whether a network is usable. When mobile data is connected, it
 * also posts the string "NOWIFI" on the default EventBus for any subscribers.
 */
package com.welvano.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvano.android.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing mobile entry is reported as no network without looking at Wi-Fi, so a device
        // with no mobile network always lands here.
        if (mobNetInfo == null) {
            LogUtils.logErro("kktest", "网络不可用");
        } else {
            if (!mobNetInfo.isConnected() && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                LogUtils.logErro("kktest", "网络不可用");
            } else {
                LogUtils.logErro("kktest", "网络可用");
                // Mobile is checked first, so with both connected the NOWIFI event is still
                // posted; Wi-Fi alone only logs.
                if (mobNetInfo.isConnected()) {
                    LogUtils.logErro("kktest", "4G");
                    EventBus.getDefault().post("NOWIFI");
                } else if (wifiNetInfo.isConnected()) {
                    LogUtils.logErro("kktest", "wifi");
                }
            }
        }
    }
}
