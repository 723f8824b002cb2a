/*
 * Extends BaseItem with a list of Community entries, each an id and a name.
 */
package com.welvano.data;

import java.util.ArrayList;

public class CommunityBean extends BaseItem {

	public ArrayList<Community> data;

	public class Community {
		public int id;
		public String name;
	}
}
