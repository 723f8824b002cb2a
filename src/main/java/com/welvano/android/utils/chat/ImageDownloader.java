/*
 * Built from an Activity, which the constructor does not store.
 */
package com.welvano.android.utils.chat;

import android.app.Activity;

/**
 * 聊天图片的下载器，属于创建它的页面
 */
public class ImageDownloader {

	public ImageDownloader(Activity activity) {
	}
}
