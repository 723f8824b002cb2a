/*
 * Response whose Data holds two lists, childlist and plist, both of the same id-and-name Childlist
 * type.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class ChooseAttentionBeam extends BaseItem {
	public Data data;

	public class Data {
		public ArrayList<Childlist> childlist;
		public ArrayList<Childlist> plist;
	}

	public class Childlist {
		public int id;
		public String name;
	}

}
