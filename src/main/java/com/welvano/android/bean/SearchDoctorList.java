/*
 * Wraps doctor search results in data, with current and total counts and a continuation flag.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 搜索, 专家 实体 bean
 * 
 */
public class SearchDoctorList extends BaseItem {

	public class Data {

		public int currentcount;

		public List<SearchDoctor> datalist;

		public boolean iscontinue;

		public int totalcount;
	}

	public Data data;

}
