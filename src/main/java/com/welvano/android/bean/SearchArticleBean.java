package com.welvano.android.bean;

import java.util.List;

/**
 * 搜索文章: one page of article results.
 */
public class SearchArticleBean extends BaseItem {
	public Data data;

	public class Data {
		public boolean iscontinue;
		/**
		 * Items are SearchArticleItem, not SearchArticle; the two differ in fields.
		 */
		public List<SearchArticleItem> datalist;
	}
}
