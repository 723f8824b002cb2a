/*
 * Extends JsonData with a Data holding a HomeItem list and a total.
 */
package com.welvano.data;

import java.util.ArrayList;

public class HomeData extends JsonData {
	public Data data;
	public class Data{
		public ArrayList<HomeItem> list;
		public int total;
	}
}
