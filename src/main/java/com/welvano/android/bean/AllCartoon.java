/*
 * Paged response whose CartoonInfo holds iscontinue, currentcount, totalcount and the page's
 * AllCartoonBean entries.
 */
package com.welvano.android.bean;

import java.util.List;

public class AllCartoon extends BaseItem {
	public CartoonInfo data;


	public class CartoonInfo {

		public boolean iscontinue;
		public int currentcount;
		public int totalcount;
		public List<AllCartoonBean> datalist;
	}
}
