/*
 * Reads the system brightness setting and overrides brightness for one activity's window only,
 * leaving the system value unchanged.
 */
package com.welvano.android.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度（0～255）：读系统亮度，只改当前页面的亮度
 */
public class SystemBrightManager {

    public static int getSystemScreenBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void setLight(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // e.g. 128 gives about 0.50; a negative input gives a negative fraction, which the window
        // treats as following the system brightness.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
