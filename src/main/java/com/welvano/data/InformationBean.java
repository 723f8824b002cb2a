/*
 * A response wrapper holding a status code, a message and a list of reminder items, each with an
 * id, type, text, time and two flags.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 提醒消息：未回复、待评价、半年未联系。
 */
public class InformationBean {

	public int code;
	public String msg;
	public ArrayList<ItemData> data;

	public class ItemData {
		public long id;
		public int type;// 1 未回复，2 待评价，3 半年未联系
		public String text;
		public String datetime;
		public boolean isevaluate;
		public boolean isfinished;
	}
}
