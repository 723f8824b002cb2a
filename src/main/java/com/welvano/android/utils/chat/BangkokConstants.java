package com.welvano.android.utils.chat;

import com.welvano.android.http.UrlBuilder;

/**
 * 问诊模块的常量
 */
public class BangkokConstants {

	/**
	 * 问诊接口的主机（BangkokRestClient 在后面接 /v2）。与 UrlBuilder 读同一个设置：系统属性
	 * welvano.api.host，没有设置时是 UrlBuilder.DEFAULT_HOST。
	 */
	public static final String HILTON_URL = UrlBuilder.getHost();
}
