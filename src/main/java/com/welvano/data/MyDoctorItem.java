/*
 * Code-and-message response with a Serializable DoctorItem that describes one doctor's hospital,
 * department, location, score and fee.
 */
package com.welvano.data;

import java.io.Serializable;

/**
 * 我的医生列表。
 */
public class MyDoctorItem {

	public int code;
	public String msg;

	public class DoctorItem implements Serializable {
		public long doctorid;
		public String name;
		public String avator;
		public String hospital;
		public String dept;
		public String jobtitle;
		public String province;
		public String city;
		public int score;
		public boolean isfree;
		public int fee;
	}
}
