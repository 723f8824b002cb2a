/*
 * Holds the device id, app version name, model and OS release in static fields for other code to
 * read. init tries the IMEI and falls back to noMeiInit, which uses ANDROID_ID. Both paths end in
 * initOthers, which refreshes version, name and type. Until one of them runs, id and version stay
 * empty, while name and type already hold the Build values from class load.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息：接口公共参数 deviceid、appversion、devicename、devicetype 从这里取。
 * 启动页申请权限后调用 init（有电话权限，设备号用 IMEI）或 noMeiInit（没有电话权限，用 ANDROID_ID）。
 */
public class DeviceManagerUtils {

    /** 设备号 */
    public static String id = "";
    /** 客户端版本名 */
    public static String version = "";
    /** 设备型号 */
    public static String name = Build.MODEL;
    /** 系统版本 */
    public static String type = Build.VERSION.RELEASE;

    /**
     * 有电话权限时初始化，设备号取 IMEI，取不到时用 ANDROID_ID
     */
    public static void init(Context context) {
        String imei = null;
        // getDeviceId throws without phone permission. The exception is caught here, so the code
        // falls through to the ANDROID_ID path.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty IMEI, as on devices without telephony, also falls back to ANDROID_ID.
        if (imei == null || imei.length() == 0) {
            noMeiInit(context);
            return;
        }
        id = imei;
        initOthers(context);
    }

    /**
     * 没有电话权限时初始化，设备号取 ANDROID_ID
     */
    public static void noMeiInit(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is stored as "", so id is never null after either init path.
        id = androidId == null ? "" : androidId;
        initOthers(context);
    }

    private static void initOthers(Context context) {
        version = getApplicationVersionInfo(context);
        name = Build.MODEL;
        type = Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return type;
    }

    /**
     * 客户端版本名，例如 6.1.7
     */
    public static String getApplicationVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
