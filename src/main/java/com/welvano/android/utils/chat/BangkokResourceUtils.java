/*
 * Turns a resource path from the server into a full address for loading; the preview variant
 * returns the same address.
 */
package com.welvano.android.utils.chat;

/**
 * 服务端返回的资源路径（图片等）转成可加载的地址：已是完整地址（含 ://）的原样返回，
 * 相对路径接在接口主机 BangkokConstants.HILTON_URL 后面。
 */
public class BangkokResourceUtils {

	/**
	 * 原图地址（查看大图用）
	 */
	public static String imageUrlWithPath(String path) {
		if (path == null) {
			return null;
		}
		if (path.contains("://")) {
			return path;
		}
		// e.g. img/a.jpg gets a slash added before it, while /img/a.jpg does not.
		return BangkokConstants.HILTON_URL + (path.startsWith("/") ? "" : "/") + path;
	}

	/**
	 * 列表里预览用的地址。服务端只有一份图片，预览与原图同一地址，由图片加载器按控件大小缩放。
	 */
	public static String imageWithPathForPreview(String path) {
		return imageUrlWithPath(path);
	}
}
