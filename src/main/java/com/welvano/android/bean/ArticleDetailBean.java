/*
 * Response that wraps one ArticleDetail with BaseItem's code, message and servertime.
 */
package com.welvano.android.bean;

public class ArticleDetailBean extends BaseItem {

	public ArticleDetail data;
}
