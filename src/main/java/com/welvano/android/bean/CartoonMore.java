/*
 * Response whose CartoonItemInfo holds iscontinue and the listnew page of ScienceCartoonBean
 * items.
 */
package com.welvano.android.bean;

import java.util.List;

public class CartoonMore extends BaseItem {
	public CartoonItemInfo data;


	public class CartoonItemInfo {

		public boolean iscontinue;
		public List<ScienceCartoonBean> listnew;
	}
}
