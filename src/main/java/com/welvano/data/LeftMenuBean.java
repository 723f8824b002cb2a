/*
 * Two-level side menu: named groups, each with a selection flag and a list of columns that carry
 * an id, an icon and two flags.
 */
package com.welvano.data;

import java.util.List;

/**
 * 科普侧边菜单：分组和组里的栏目。
 */
public class LeftMenuBean {

	public List<MiddleData> data;

	public class MiddleData {
		public String name;
		public boolean isSelected;
		public List<SmallData> list;
	}

	public class SmallData {
		public long id;
		public String name;
		public String icon;
		public boolean isleaf;
		public boolean issub;
	}
}
