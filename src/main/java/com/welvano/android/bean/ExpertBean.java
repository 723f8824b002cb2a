/*
 * Expert entry with profile fields, follow state, type and a numeric mpid.
 */
package com.welvano.android.bean;

public class ExpertBean {

	public long id;
	public String imageurl;
	public String name;
	public String positionaltitle;
	public String hospitalname;
	public String deptname;
	public int isfollow;
	public int type;
	public String specialty;
	public long mpid;
}
