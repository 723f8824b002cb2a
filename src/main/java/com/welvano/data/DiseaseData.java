/*
 * Models a response with tokens and a list of DiseaseList groups. Each group gives a type, a count
 * and Disease entries with name, ids, remarks, family member type and age.
 */
package com.welvano.data;

import java.util.ArrayList;

public class DiseaseData {

	public String action;
	public String msg;
	public int code;
	public String refreshtoken;
	public String accesstoken;
	public ArrayList<DiseaseList> data;

	public class DiseaseList {
		public int type;// 疾病所属的类型
		public int count;
		public ArrayList<Disease> list;
	}

	public class Disease {
		public String diseasename;// 疾病
		public int id;
		public String diseaseremarks;// 备注
		public int diseaseid;
		public int familymembertype;
		public int age;// 病龄
	}

}
