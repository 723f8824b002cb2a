/*
 * Doctor search response whose data is the result list itself, each entry with an id, a name, a
 * department and an image.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 搜索医生的结果。
 */
public class SearchDoctorBean {

	public int code;
	public String msg;
	public ArrayList<SearchDoctor> data;

	public class SearchDoctor {
		public long id;
		public String name;
		public String deptname;
		public String imageurl;
	}
}
