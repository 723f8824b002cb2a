/*
 * Response model for a paged list of case entries with their counts and links.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class CaseBean extends BaseItem	{
	
	public Data data;
	
	public class Data	{
		public Cartonlist cartonlist;
	}
 
	public class Cartonlist	{
		public int totalcount;
		public int currentcount;
		public boolean iscontinue;
		public ArrayList<Datalist> datalist;
	}

	public class Datalist{
		public long id;
		public String description;
		public String title;
		/**
		 * Read and digg counts are kept as strings, while commentcount is a long.
		 */
		public String readcount;
		public String diggcount;
		public String href;
		public long commentcount;
	}
}
