package com.welvano.android.bean;

/**
 * 搜索栏目: one tab of the search screen.
 */
public class SearchColumnType {
	/**
	 * An int id, unlike the long ids of most beans here.
	 */
	public int id;
	public String name;
}
