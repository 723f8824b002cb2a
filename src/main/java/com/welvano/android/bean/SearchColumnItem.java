package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 搜索结果: one column with its latest article; isfollow 1 when subscribed.
 */
public class SearchColumnItem implements Serializable {
	public int id;
	public String name;
	public int isfollow;
	/**
	 * Same shape as RecommendColumnListBean, minus imageurl.
	 */
	public ArticleItem article;
}
