package com.welvano.android.utils;

/**
 * 旧版上传图片页共用的图片加载器（activity.Constant.loader）。
 */
public class AsyncImageLoader {
}
