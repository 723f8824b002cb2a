package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 搜索结果: one health account. type 1 is a doctor; needpay "0" is free; isfollow 1 when followed.
 */
public class SearchHealthNumItem implements Serializable {
	public int id;
	public int type;
	public String name;
	public int isfollow;
	public String imageurl;
	public String hospitalname;
	public String positionaltitle;
	public String deptname;
	public String description;
	/**
	 * A String, so compare with "0" by equals, not ==, and expect null when absent.
	 */
	public String needpay;
}
