package com.welvano.android.bean;

public class DoctorInfoBean {
	public int id;
	public String name;
	public String positionaltitle;
	/**
	 * Holds mpid as a string, unlike the numeric mpid in ExpertBean.
	 */
	public String mpid;
	public String imageurl;
	public String specialty;
}
