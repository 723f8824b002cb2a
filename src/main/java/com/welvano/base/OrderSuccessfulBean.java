/*
 * Holds a parsed order response: server time, message and code, plus a nested Data carrying user,
 * doctor, department, hospital and order fields.
 */
package com.welvano.base;

public class OrderSuccessfulBean {
	
	public long servertime;
	public String msg;
	public int code;
	public Data data;
	public class Data {
		public String description;
		public int userid;
		public int id;
		public String deptname;
		public String doctorname;
		public int age;
		public String datetime;
		public int sextype;
		public String orderno;
		public String hospitalname;
		public String username;
		public String useravatar;
		
	}

}
