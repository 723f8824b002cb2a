/*
 * Extends JsonData with a Data holding a Catalog list and a count.
 */
package com.welvano.data;

import java.util.ArrayList;

public class CatalogData extends JsonData {
	public Data data;
	public class Data {
		public ArrayList<Catalog> list;
		public int count;
	}
}
