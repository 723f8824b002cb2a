/*
 * Paged list of solutions. Each Solution nests two CountData objects, and each object's single
 * count field is read separately for praise and for thanks.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 医生的解决方案（案例）列表，分页。
 */
public class SolutionData {

	public int code;
	public String msg;
	public Data data;

	public class Data {
		public boolean iscontinue;
		public ArrayList<Solution> list;

		public class Solution {
			public long id;
			public String deptname;
			public String description;
			public String addremark;
			public CountData praisedata;// 认同的医生
			public CountData thankdata;// 感谢的患者
		}

		public class CountData {
			public int count;
		}
	}
}
