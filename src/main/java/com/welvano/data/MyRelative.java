/*
 * Relative list response: data wraps a list of RelativeItem entries, each with an int id, a name
 * and an image URL.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 亲属（家庭成员）列表。
 */
public class MyRelative {

	public int code;
	public String msg;
	public Data data;

	public class Data {
		public ArrayList<RelativeItem> list;
	}

	public class RelativeItem {
		public int id;
		public String name;
		public String imageurl;
	}
}
