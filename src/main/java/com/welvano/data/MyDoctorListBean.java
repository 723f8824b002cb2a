/*
 * Doctor list response; MyDoctorFragment shows each doctor's name with the department and opens
 * DoctorActivity by the doctor's id.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 我的医生列表，预约专家时从中选一位。
 */
public class MyDoctorListBean {

	public int code;
	public String msg;
	public ArrayList<DoctorBean> data;

	public class DoctorBean {
		public long id;
		public String name;
		public String imageurl;
		public String deptname;
	}
}
