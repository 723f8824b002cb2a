/*
 * Response grouping entries by city; each entry has an id, a URL, a name and a firstword value.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class FindHosBean extends BaseItem	{

	public ArrayList<Data> data;
		
	public class Data {
		public String city;
		public ArrayList<Datalist> datalist;
	}
	
	public class Datalist	{
		public long id;
		public String url;
		public String name;
		public String firstword;
	}
}
