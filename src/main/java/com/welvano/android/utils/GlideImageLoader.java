/*
 * Banner image loader that passes each item's path, converted with String.valueOf, to
 * Universal-Image-Loader with the shared general options.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图（Banner）的图片加载器：图片地址交给 Universal-Image-Loader 显示
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null path becomes the text "null" rather than throwing here.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(String.valueOf(path), imageView, DisplayOptions.getOption());
    }
}
