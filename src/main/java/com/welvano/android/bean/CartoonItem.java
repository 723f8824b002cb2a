/*
 * Response whose Data holds one item's content URL, series id, float price, price unit, exchange
 * score and exchange flag.
 */
package com.welvano.android.bean;

public class CartoonItem extends BaseItem {
	public Data data;

	public class Data {
		public long exchangescore;
		public String contenturl;
		public String priceunit;
		public long seriesid;
		public int showbottom;
		public long id;
		public float price;
		public boolean isexchange;
		public String title;
	}

}
