/*
 * Search result page: a status code, a list of Item entries and an iscontinue flag.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 科普搜索结果，分页。
 */
public class MainSearchBean {

	public int code;
	public Data data;

	public class Data {
		public boolean iscontinue;
		public ArrayList<Item> list;
	}
}
