/*
 * Response for an index page whose Data bundles lists of database model types: DBActRecom
 * activities, DBArticle articles paged through Articlelist, and DBSubscribeCate categories, plus
 * an int discoverybage.
 */
package com.welvano.android.bean;

import com.welvano.android.db.DBActRecom;
import com.welvano.android.db.DBArticle;
import com.welvano.android.db.DBSubscribeCate;

import java.util.ArrayList;

public class ArticleIndexBean extends BaseItem {
	public Data data;

	public class Data {
		// 活动数据
		public ArrayList<DBActRecom> actlist;
		// 文章列表数据
		public Articlelist articlelist;
		// 分类选择数据
		public ArrayList<DBSubscribeCate> catelist;
		public int discoverybage;
	}

	public class Articlelist {
		public boolean iscontinue;
		public int currentcount;
		public int totalcount;
		public ArrayList<DBArticle> datalist;
	}

}
