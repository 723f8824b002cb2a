/*
 * Holds search results. iscontinue appears both at the top level and inside DiseaseSearchList,
 * which lists DiseaseSearch id and name pairs.
 */
package com.welvano.data;

import java.util.ArrayList;

public class DiseaseSearchData {

	public String action;
	public int code;
	public String msg;
	public boolean iscontinue;
	public DiseaseSearchList data;

	public class DiseaseSearchList {
		public boolean iscontinue;
		public ArrayList<DiseaseSearch> list;
	}

	public class DiseaseSearch {
		public int id;
		public String name;
	}
}
