/*
 * Serializable response holding category items and a paged list of DBDatalist articles.
 */
package com.welvano.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttentionListBean extends BaseItem implements Serializable {
	
	public Data data;
	
	public class Data implements Serializable {
		public ArrayList<DBCateItem> catelist;
		public Articlelist articlelist;
	}
 
	/**
	 * Paging block: total and current counts, a continue flag and the article rows.
	 */
	public class Articlelist implements Serializable {
		public int totalcount;
		public int currentcount;
		public boolean iscontinue;
		public List<DBDatalist> datalist;
	}

}
