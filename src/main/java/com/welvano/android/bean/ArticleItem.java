package com.welvano.android.bean;

import java.io.Serializable;

/**
 * Serializable, so it can be passed whole between screens.
 */
public class ArticleItem implements Serializable{

	// 文章ID
	public int id;
	// 文章类型
	public int type;
	// 文章跳转标题
	public String title;
	// 文章跳转地址
	public String href;
	// 文章形式
	public int articletype;
}
