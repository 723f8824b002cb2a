/*
 * Paged response whose Data holds iscontinue, currentcount, totalcount and a list of DataItem
 * purchase entries.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class BuyRecordBean extends BaseItem {
	public Data data;

	public class Data {
		public boolean iscontinue;
		public int currentcount;
		public int totalcount;
		public ArrayList<DataItem> datalist;
	}

	/**
	 * price is an int count, while pricetag, expirationperiods and createtime stay as display
	 * strings.
	 */
	public class DataItem {
		public int id; // 主键
		public long seriesid; // 所属的专题ID
		public String title; // 系列标题
		public String imageurl; // 图片路径
		public int paytype; // 支付方式（购买钻石：0，兑换积分：1）
		public int price; //花费钻石数量
		public String pricetag; // 价格标签
		public String expirationperiods; //有效期
		public String createtime; // 创建时间/购买时间/兑换时间
	}
}
