/*
 * Paged response whose Data holds iscontinue, currentcount, totalcount and a list of DBCollection
 * database model objects.
 */
package com.welvano.android.bean;

import com.welvano.android.db.DBCollection;

import java.util.ArrayList;

public class CollectionBean extends BaseItem {
	public Data data;

	public class Data {
		public boolean iscontinue;
		public int	 currentcount;
		public int totalcount;
		public ArrayList<DBCollection> datalist;
	}

}
