package com.welvano.android.view;

/**
 * 直播清晰度: 在直播流地址后追加的后缀(转码流)。标清为COMMON_URL, 直播的高清为SUPER_URL,
 * 不加后缀为原画。
 */
public class ConstantInfo {
	/** 标清 */
	public static final String COMMON_URL = "@480p";
	/** 高清 */
	public static final String SUPER_URL = "@720p";
}
