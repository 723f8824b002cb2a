package com.welvano.android.bean;

import java.util.List;

/**
 * Response whose data is a list of ChapterBase, each grouping a base cartoon's cover, title,
 * total, price and share info with separate free and paid Chapter lists.
 */
public class ChapterBean extends BaseItem {
	public List<ChapterBase> data;

	public class ChapterBase {
		public int basecartoonid;
		public String basecoverimage;
		public String basetitle;
		public int totalnumber;
		public int isfavourite;
		public double price;
		public String priceunit;
		public List<Chapter> freecartoonlist;
		public List<Chapter> paidcartoonlist;

		public ShareInfoBean shareinfo;
		public boolean isexchange;
		public int exchangescore;
	}


}
