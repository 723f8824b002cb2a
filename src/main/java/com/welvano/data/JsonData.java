package com.welvano.data;

/**
 * 旧版接口的通用返回：code 为 1 表示成功，msg 为提示。
 */
public class JsonData {

	/**
	 * 1 means success; JsonIsreadData and RecommendListData inherit code and msg and add their own
	 * data.
	 */
	public int code;
	public String msg;
}
