package com.welvano.android.bean;

import java.util.List;

/**
 * 搜索健康号: one page of health account results.
 */
public class SearchHealthNum extends BaseItem {
	public Data data;

	public class Data {
		public boolean iscontinue;
		/**
		 * Items are SearchHealthNumItem; false iscontinue marks the last page.
		 */
		public List<SearchHealthNumItem> datalist;
	}
}
