/*
 * Small helpers for case images: splitting comma-separated URL lists, building full-size image
 * URLs through BangkokResourceUtils, and checking for a camera with a toast when none is found.
 */
package com.welvano.android.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.welvano.android.utils.chat.BangkokResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例图片（问诊模块）
 */
public class ImageUtil {

    /**
     * 逗号分隔的图片地址拆成列表，空项去掉
     */
    public static List<String> splitUrls(String urls) {
        List<String> list = new ArrayList<String>();
        if (urls != null) {
            // Items are trimmed and empty items skipped: " a.jpg,,b.jpg " becomes [a.jpg, b.jpg].
            // Null input gives an empty list.
            for (String url : urls.split(",")) {
                if (url.trim().length() > 0) {
                    list.add(url.trim());
                }
            }
        }
        return list;
    }

    /**
     * 查看大图用的原图地址
     */
    public static String getBigImageURL(String path) {
        return BangkokResourceUtils.imageUrlWithPath(path);
    }

    /**
     * 设备有没有相机，没有时提示
     */
    public static boolean checkIsHasCamera(Activity activity) {
        // FEATURE_CAMERA means a camera facing away from the screen, so a device with only a front
        // camera gets the toast and false.
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }
        ToastUtils.ShowShort(activity, "没有检测到相机");
        return false;
    }
}
