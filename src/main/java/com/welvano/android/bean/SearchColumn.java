package com.welvano.android.bean;

import java.util.List;

/**
 * 搜索栏目: one page of column results.
 */
public class SearchColumn extends BaseItem {
	public Data data;

	public class Data {
		/**
		 * False means no further page of columns follows.
		 */
		public boolean iscontinue;
		public List<SearchColumnItem> datalist;
	}
}
