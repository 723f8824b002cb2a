/*
 * Wraps a category list and an expert list in its data field; the expert list carries item counts
 * and a flag saying whether more items follow.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 添加关注数据集
 * 
 */
public class MyAttentionBean extends BaseItem {

	public class Data {
		// 分类列表
		public ArrayList<ChooseAttentionBeam.Childlist> catelist;
		// 专家列表
		public Mplist mplist;
	}
	public class Mplist {

		public int currentcount;
		
		public ArrayList<AddAttentionBean.Datalist> datalist;

		public boolean iscontinue;

		public int totalcount;
	}

	public Data data;

}
