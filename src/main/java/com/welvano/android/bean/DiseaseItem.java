/*
 * Response holding one featured item and a paged list of disease articles.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class DiseaseItem extends BaseItem {

	public Data data;

	public class Data {
		public Feature feature;
		public List list;
	}

	public class Feature {
		public int id;
		public String title;
		public String imageurl;
		public String href;
	}

	/**
	 * This nested class hides java.util.List inside the file, so Data.list is this paging type.
	 */
	public class List {
		public int totalcount;
		public int currentcount;
		public boolean iscontinue;
		public ArrayList<Datalist> datalist;
	}

	public class Datalist {
		public int id;
		public String title;
		public String imageurl;
		public int articletype;
		public String description;
		public int sortindex;
		public String mpname;
		public String href;
	}
}
