package com.welvano.android.utils;

/**
 * 旧版上传图片页共用的图片加载器（activity.Constant.loader）；现有代码只创建它，没有调用它的方法。
 */
public class AsyncImageLoader {
}
