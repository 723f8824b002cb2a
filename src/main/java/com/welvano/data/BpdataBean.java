/*
 * Models a response whose Data wraps a nested class named List, not java.util.List, which holds
 * paging fields and BpdataItem rows. Each row stores date, time, bp, hr and text fields, flags,
 * and a file list.
 */
package com.welvano.data;

import java.util.ArrayList;

public class BpdataBean {
	public int code;
	public String msg;
	public Data data;

	public class Data {
		public List list;
	}

	public class List {
		public int current;
		public int total;
		public boolean iscontinue;
		public ArrayList<BpdataItem> data;
	}

	public class BpdataItem {
		public String date;
		public String time;
		public String bp;
		public String hr;
		public boolean medicine;
		public boolean uncomfortable;
		public String description;
		public String examination;
		public String remark;
		public ArrayList<String> filelist;
		public boolean ischecked;

	}
}
