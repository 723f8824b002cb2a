/*
 * Models a response with tokens and a list of DrugList groups. Each group has a type, a count and
 * Drug entries carrying name, ids, remarks, family member type and age.
 */
package com.welvano.data;

import java.util.ArrayList;

public class DrugData {

		public String action;
		public String msg;
		public int code;
		public String refreshtoken;
		public String accesstoken;
		public ArrayList<DrugList> data;

		public class DrugList {
			public int type;
			public int count;
			public ArrayList<Drug> list;
		}

		public class Drug {
			public String drugremarks;// 备注
			public int id;
			public String drugname;// 药品
			public int drugid;
			public int familymembertype;
			public int age;
		}
}
