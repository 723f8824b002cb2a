/*
 * Models a chat response. Data carries a session id, a status and times, a list of ChatItem
 * messages, and user and doctor info. Each ChatItem wraps a DetailData with sender fields,
 * inputtype and usertype codes, and an Inputcontent holding text, a source and a size.
 */
package com.welvano.data;

import java.util.ArrayList;

public class ChatBean {
	public String action;
	public int code;
	public String msg;
	public Data data;
	
	public class Data{
		public int id;
		public int status;
		public long time;
		public ArrayList<ChatItem> list;
		public Userinfo userinfo;
		public Doctorinfo doctorinfo;
		public long servertime;
		
	}
	public class ChatItem{
		public int id;
		public int type;
		public long time;
		public DetailData data;
		
		
	}
	public class DetailData{
		public String avatar;
		public String title;
		public String name;
		public String content;
		public Inputcontent inputcontent;
		public int inputtype;
		public int usertype;
		public long userid;
		
		
		
	}
	public class Inputcontent{
		public int size;
		public String text;
		public String src;
		
	}
	
	public class Userinfo{
		public long id;
		public String name;
		public String avatar;
		public String fmname;
		
	}
	public class Doctorinfo{
		public int id;
		public String name;
		public String avatar;
		public String title;
		
		
		
		
	}

}
