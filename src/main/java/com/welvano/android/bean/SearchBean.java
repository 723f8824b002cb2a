/*
 * Wraps search results in data, where each SearchItem carries type, description, id, link, tag,
 * title, image and a sort index, along with item counts and a continuation flag.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 搜索 实体 Bean
 * 
 */
public class SearchBean extends BaseItem{

	public class Data {

		public int currentcount;

		public ArrayList<SearchItem> datalist;

		public boolean iscontinue;

		public int totalcount;
	}

	public Data data;

	
	
	public class SearchItem {
		public int articletype;
		public String description;
		public long id;
		public String href;
		public String tag;
		public String title;
		public String imageurl;
		public int sortindex;
	}

}
