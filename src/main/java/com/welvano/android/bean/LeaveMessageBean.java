/*
 * Response model for a paged list of messages left by users.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class LeaveMessageBean extends BaseItem {

	public Data data;
	
	public class Data	{
		public int totalcount;
		public int currentcount;
		public boolean iscontinue;
		public ArrayList<LeaveMessage> datalist; 
	}

	public class LeaveMessage	{
		public long id;
		public String useravatar;
		public String username;
		public long userid;
		public String content;
		/**
		 * ismine is an int flag, not a boolean.
		 */
		public int ismine;
		public long createtime;
	}
}
