package com.welvano.data;

import java.util.ArrayList;

/**
 * List of past chats.
 */
public class ChatHistoryBean {
	// Base info
	public String action;
	public String msg;
	public int code;
	
	public Data data;
	// chat history data
	public class Data {
		public ArrayList<ChatHistoryItem>  chatlist;
	}
	// every chat history item
	public class ChatHistoryItem{
	    public String name;
		public String imageurl;
		public long timestamp;
		public int id;
		public int type;
		public long userid;
		public int usertype;
		public ChatContent content;
		
	}
	// the content of history item
	public class ChatContent{
		public String src;
		public int size;
		public String text;
		
	}

}
