package com.welvano.android.bean;

import java.util.List;

/**
 * 搜索漫画: one page of cartoon results.
 */
public class SearchCartoon extends BaseItem {
	public Data data;

	public class Data {
		public boolean iscontinue;
		/**
		 * Items are SearchCartoonBean; false iscontinue marks the last page.
		 */
		public List<SearchCartoonBean> datalist;
	}
}
