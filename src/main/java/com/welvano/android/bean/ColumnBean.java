/*
 * Response whose Data pairs a Details header with price, pay, follow and exchange fields, and a
 * paged list of Datalist entries.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class ColumnBean extends BaseItem {

	public Data	data;

	public class Data {
		public Details details;
		public List list;
	}

	/**
	 * Inside ColumnBean this inner List hides java.util.List, so Data.list has this type; using
	 * the library interface here needs its full name.
	 */
	public class List {
		public int  currentcount;
		public boolean  iscontinue;
		public ArrayList<Datalist>   datalist;
		public int  totalcount;
	}

	public class Datalist {
		public long id;
		public String imageurl;
		public String title;
		public String createtime;
		public int needpay;

	}

	public class Details {
		public long id;
		public String title;
		public String descriptionurl;
		public String banner;
		public float price;
		public String priceunit;
		public int ispaid;
		public int isfollow;
		public long exchangescore;
		public boolean isexchange;
	}

}
