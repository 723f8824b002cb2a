package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 搜索结果分类标题: the matched word and the category name.
 */
public class SearchTypeTitle implements Serializable {
	/**
	 * A header row only; it carries no id or results.
	 */
	public String word;
	public String category;
}
