/*
 * Static helpers for dialogs, click throttling, screen metrics, manifest meta-data, views, random
 * numbers, rounding and WebView cookies. The four throttling methods keep their last accepted time
 * in static fields shared by every caller in the process, so a tap on one screen also throttles
 * the same check on another.
 */
package com.welvano.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ListView;

import java.math.BigDecimal;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class Utils {

    /**
     * Starts at 0, so the first isFastDoubleClick call is accepted.
     */
    private static long lastClickTime;
    private static long lastLongClickTime;
    private static long lastShortClickTime;
    private static long lastSpeakTime;

    public static void logErro(String tag, String msg) {
        LogUtils.logErro(tag, msg);
    }

    /**
     * 提示登录的对话框：去登录 / 取消
     */
    public static void showGoLoginDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("您还没有登录或登录已失效，请先登录")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShowLoginUtils.goLogin(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 两次点击间隔小于 800 毫秒
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // The timestamp only moves on an accepted click, so taps 0, 500 and 900 ms after a first
        // accepted one give false, true, false: 900 is measured from 0, not 500.
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 两次点击间隔小于 2 秒（发表评论等）
     */
    public static boolean isLongFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastLongClickTime < 2000) {
            return true;
        }
        lastLongClickTime = time;
        return false;
    }

    /**
     * 两次点击间隔小于 500 毫秒
     */
    public static boolean isShortFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastShortClickTime < 500) {
            return true;
        }
        lastShortClickTime = time;
        return false;
    }

    /**
     * 发言间隔：距上次发言不到 interval 秒时返回 true（showToast 为 true 时提示）
     */
    public static boolean isSpeakClick(Activity activity, int interval, boolean showToast) {
        long time = System.currentTimeMillis();
        // interval * 1000L is computed as long so a large interval cannot overflow int; e.g.
        // interval 5 with the last message 3000 ms ago returns true and, if showToast is set,
        // shows the toast.
        if (time - lastSpeakTime < interval * 1000L) {
            if (showToast) {
                ToastUtils.ShowShortCenter(activity, "发言太快了，请" + interval + "秒后再试");
            }
            return true;
        }
        lastSpeakTime = time;
        return false;
    }

    /**
     * 列表内容是否超过一屏（viewHeight 为列表的高度）
     */
    public static boolean isFullScreen(ListView listView, int viewHeight) {
        int count = listView.getCount();
        // An empty adapter or a list with no laid-out children counts as not full.
        if (count == 0 || listView.getChildCount() == 0) {
            return false;
        }
        // Any item off-screen at either end means the content overflows.
        if (listView.getFirstVisiblePosition() > 0 || listView.getLastVisiblePosition() < count - 1) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // All items are visible here, so only the last child's bottom decides; e.g. bottom 900
        // with viewHeight 1000 gives false.
        return last.getBottom() >= viewHeight;
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no status_bar_height dimension.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 读 AndroidManifest 里 application 的 meta-data（例如渠道 UMENG_CHANNEL）
     */
    public static String getMetaValue(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null && metaData.get(metaKey) != null) {
                // A numeric value in the manifest comes back from the Bundle as a number, so
                // String.valueOf turns it into text.
                return String.valueOf(metaData.get(metaKey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // null when the key is absent, its value is null or the package lookup fails.
        return null;
    }

    /**
     * 静音或震动模式
     */
    public static boolean isSilentMode(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Both silent and vibrate give true, since only RINGER_MODE_NORMAL returns false.
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * 让控件获得焦点（输入框失去焦点，软键盘不再弹出）
     */
    public static void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * 只保留数字
     */
    public static String StringFilter(String str) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        // e.g. a1-2 3 becomes 123; str must not be null.
        return m.replaceAll("").trim();
    }

    /**
     * 在 [min, max) 中取 n 个不重复的随机数
     */
    public static int[] randomCommon(int min, int max, int n) {
        // null when the range holds fewer than n values; n equal to the range size yields the
        // whole range in random order.
        if (n > max - min || max < min) {
            return null;
        }
        int[] result = new int[n];
        Random random = new Random();
        int count = 0;
        while (count < n) {
            // Draws until n distinct values are collected, retrying any duplicate of the filled
            // prefix; with n close to max - min the last draws retry many times.
            int num = random.nextInt(max - min) + min;
            boolean flag = true;
            for (int j = 0; j < count; j++) {
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[count] = num;
                count++;
            }
        }
        return result;
    }

    /**
     * 保留 scale 位小数，roundingMode 为 BigDecimal 的舍入方式
     */
    public static double round(double value, int scale, int roundingMode) {
        // new BigDecimal(double) takes the exact binary value, so round(2.675, 2,
        // BigDecimal.ROUND_HALF_UP) returns 2.67.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(scale, roundingMode);
        return bd.doubleValue();
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // requestLayout is needed for the new margins to take effect.
            view.requestLayout();
        }
    }

    /**
     * 清除 WebView 的 cookie（登录后 H5 页重新按新账号取）
     */
    public static void removeAllCookie(Activity activity) {
        // createInstance must run before CookieSyncManager.getInstance, which throws otherwise;
        // sync then flushes the removal.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
