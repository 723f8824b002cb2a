/*
 * Relative detail response split into two parts: Userinfo holds the profile, with birthday as a
 * long and body measures as floats, and Genetichistory's nowlist pairs each disease with the
 * relative who has it.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 亲属的基本信息和遗传病史。
 */
public class MyInfo {

	public int code;
	public String msg;
	public Data data;

	public class Data {
		public Userinfo userinfo;
		public Genetichistory genetichistory;
	}

	public class Userinfo {
		public String name;
		public int sex;// 0 保密，1 男，2 女
		public int careerid;
		public String career;
		public String address;
		public long birthday;
		public float height;
		public float weight;
		/**
		 * bmi arrives with the response; nothing here derives it from height and weight.
		 */
		public float bmi;
	}

	public class Genetichistory {
		public ArrayList<NowList> nowlist;
	}

	public class NowList {
		public int id;
		public String diseasename;// 疾病名称
		public String familymembername;// 哪位亲属
	}
}
