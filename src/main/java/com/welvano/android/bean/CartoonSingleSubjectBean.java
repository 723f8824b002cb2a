/*
 * Response whose DataBean holds iscontinue, currentcount and a page of DatalistBean entries.
 */
package com.welvano.android.bean;

import java.util.List;

public class CartoonSingleSubjectBean {
	public int code;
	public String message;
	public long servertime;
	public DataBean data;

	public static class DataBean {
		public boolean iscontinue;
		public int currentcount;
		public List<DatalistBean> datalist;

		/**
		 * Each entry carries two image URLs, a link, keywords, pay flags and view and favourite
		 * counts.
		 */
		public static class DatalistBean {
			public long id;
			public String title;
			public String imageurl;
			public String minimageurl;
			public String href;
			public String keywords;

			public int needpay;
			public int ispaid;
			public int viewcount;
			public int favoritecount;

		}
	}
}
