/*
 * Response whose data is a list of Suggest entries, each a single name string.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 评价医生时可选的评语列表。
 */
public class SuggestData {

	public int code;
	public String msg;
	public ArrayList<Suggest> data;

	public class Suggest {
		public String name;
	}
}
