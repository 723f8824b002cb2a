/*
 * Holds action, code, message and a Data carrying only an id.
 */
package com.welvano.data;

public class CommitAskBean {
	
	public String action;
	public int code;
	public String msg;
	public Data data;
	
	public class Data {
		public int id;
	}

}
