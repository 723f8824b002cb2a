/*
 * Paged treatment search response; each ListBean is Serializable, with an int id and a name, and
 * an iscontinue flag comes with each page.
 */
package com.welvano.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索治疗方式的结果，分页。
 */
public class SearchTreatmentBean {

	public int code;
	public Data data;

	public class Data {
		public boolean iscontinue;
		public ArrayList<ListBean> list;
	}

	public class ListBean implements Serializable {
		public int id;
		public String name;
	}
}
