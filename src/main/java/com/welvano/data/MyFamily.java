/*
 * Dictionary response: a code and a list of id-name relation types.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 家庭成员关系的字典（dict.getfamilymembertype）。
 */
public class MyFamily {

	public int code;
	public ArrayList<Data> data;

	public class Data {
		public int id;
		public String name;
	}
}
