/*
 * Paged response whose Data holds iscontinue, currentcount, totalcount and Datalist entries with
 * id, title, image, link and a createtime kept as text.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class ArticleSubjectBean extends BaseItem {
	public Data data;

	public class Data {
		public boolean iscontinue;
		public int currentcount;
		public int totalcount;
		public ArrayList<Datalist> datalist;
	}

	public class Datalist {
		public int id;
		public String title;
		public String imageurl;
		public String href;
		public String createtime;

	}
}
