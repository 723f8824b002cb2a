/*
 * Wraps search article results in data, with current and total counts and a continuation flag.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 搜索数据集
 * 
 */
public class SearchArticleList extends BaseItem {

	public class Data {

		public int currentcount;

		public List<SearchArticle> datalist;

		public boolean iscontinue;

		public int totalcount;

	}

	public Data data;

}
