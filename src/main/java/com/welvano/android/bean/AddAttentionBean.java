/*
 * Holds a paged response: Data carries iscontinue, currentcount and totalcount with a page of
 * Datalist entries, each giving name, hospital, department, specialty, title and follow state.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class AddAttentionBean extends BaseItem {
	public Data data;

	public class Data {
		public boolean iscontinue;
		public int currentcount;
		public int totalcount;
		public ArrayList<Datalist> datalist;
	}

	public class Datalist {
		public long id;
		public String name;
		public String imageurl;
		public String hospitalname;
		public String deptname;
		public String specialty;
		public int isfollow;
		public int type;
		public String positionaltitle;
		public long mpid;
	}

}
