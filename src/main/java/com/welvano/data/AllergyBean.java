/*
 * Maps a response with tokens, action, code and message onto a list of Data groups. Each group
 * holds a count, a type and a ChildBean list.
 */
package com.welvano.data;

import java.util.List;

public class AllergyBean {
	public String refreshtoken;
	public String accesstoken;
	public String action;
	public int code;
	public String msg;
	public List<Data> data;
	
	public class Data {
		public int count;
		public int type;
		public List<ChildBean> list;
		
	}
	public class ChildBean {
		public int allergyid;//过敏原id
		public String allergyname;//过敏原名称
		public String allergyremarks;//过敏原备注
		public int id;//过敏病史id
		
	}

}
