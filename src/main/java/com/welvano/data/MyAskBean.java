/*
 * Consultation list response whose data holds a current value beside the AskItem entries, each
 * keyed by a long id with a long time.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 我的问诊列表。
 */
public class MyAskBean {

	public int code;
	public String msg;
	public Data data;

	public class Data {
		public int current;
		public ArrayList<AskItem> list;
	}

	public class AskItem {
		public long id;
		public String description;// 问题
		public String doctorname;
		public long time;
	}
}
