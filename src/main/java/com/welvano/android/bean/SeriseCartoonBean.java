package com.welvano.android.bean;

import java.util.List;

/**
 * 漫画系列: the series title and one page of its free cartoons.
 */
public class SeriseCartoonBean extends BaseItem {
	public Data data;

	public class Data {
		public String title;
		/**
		 * Paging sits in list; title is the series title.
		 */
		public CartoonList list;
	}

	public class CartoonList {
		public boolean iscontinue;
		public List<FreeSeriseCartoon> datalist;
	}
}
