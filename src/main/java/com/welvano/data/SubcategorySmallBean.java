/*
 * Subcategory response read through getters: code, msg and data, where data wraps a list of
 * Catalog entries. Each getter returns the stored reference unchanged, or null when that part is
 * absent.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 子栏目列表（cate.getsubcategorylist）。
 */
public class SubcategorySmallBean {

	private int code;
	private String msg;
	private Data data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}

	public class Data {
		private ArrayList<Catalog> list;

		public ArrayList<Catalog> getList() {
			return list;
		}
	}
}
