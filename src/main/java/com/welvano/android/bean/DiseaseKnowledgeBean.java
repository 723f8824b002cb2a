/*
 * Response holding titled groups, each with a list of items made of an id, a title and an href.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class DiseaseKnowledgeBean extends BaseItem	{
	public ArrayList<Data> data;
	
	public class Data	{
		public String title;
		public ArrayList<Item> list;
	}
	
	public class Item	{
		public long id;
		public String title;
		public String href;
	}
	
}
