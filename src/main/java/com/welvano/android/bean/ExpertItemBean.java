/*
 * Paged response whose datalist holds ExpertBean entries.
 */
package com.welvano.android.bean;

import java.util.List;

public class ExpertItemBean extends BaseItem	{
	public ExpertItem data;
	
	public class ExpertItem	{
		public int totalcount;
		public int currentcount;
		public boolean iscontinue;
		public List<ExpertBean> datalist;
	}
}
