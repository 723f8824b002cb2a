/*
 * Lazily builds two shared Universal-Image-Loader option sets. Both cache in memory and on disc
 * and decode to RGB_565; they differ only in scale type. Each set is built on the first call to
 * its getter and reused on every later call.
 */
package com.welvano.android.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal-Image-Loader 的显示参数：内存和磁盘都缓存，RGB_565 解码
 */
public class DisplayOptions {

    private static DisplayImageOptions option;
    private static DisplayImageOptions squareOption;

    /**
     * 一般图片：按控件大小缩小
     */
    public static DisplayImageOptions getOption() {
        if (option == null) {
            option = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return option;
    }

    /**
     * 方形图片（头像、图标）：拉伸到控件大小
     */
    public static DisplayImageOptions squareOption() {
        if (squareOption == null) {
            squareOption = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return squareOption;
    }
}
