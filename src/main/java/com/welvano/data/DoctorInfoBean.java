/*
 * Holds a response's server time and a Data with price, title, avatar, username and id.
 */
package com.welvano.data;

public class DoctorInfoBean {
	public String action;
	public int code;
	public String msg;
	public long servertime;
	public Data data;
	
	public class Data {
		public int price;
		public String title;
		public String avatar;
		public String username;
		public int id;
		
	}

}
