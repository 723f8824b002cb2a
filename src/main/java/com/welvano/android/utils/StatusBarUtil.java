/*
 * Colors the status bar of an activity's window on API 21 and above; older versions are left
 * unchanged.
 */
package com.welvano.android.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    /**
     * 状态栏设为不透明的 color（Android 5.0 以上）
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // ORing in full alpha makes any color opaque, e.g. 0x00336699 becomes 0xff336699.
            activity.getWindow().setStatusBarColor(0xff000000 | color);
        }
    }
}
