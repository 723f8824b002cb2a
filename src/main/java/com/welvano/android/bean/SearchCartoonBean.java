package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 搜索结果: one cartoon.
 * ispaid 0未购买, 1已经购买; needpay 0免费, 1付费.
 */
public class SearchCartoonBean implements Serializable {
	public int id;
	public String title;
	public String imageurl;
	public String href;
	public int needpay;
	public int ispaid;
}
