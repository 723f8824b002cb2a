/*
 * Solution detail types: Data nests IsHasDiease groups, each tagged by a type number, and the
 * Disease entries in a group carry remark, attention, examination and intake fields.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 一份解决方案（诊断报告）：按类型分组的疾病、用药、检查、手术建议。
 */
public class SolutionDetail {

	public int code;
	public String msg;

	public class Data {

		public class IsHasDiease {
			public int type;// 1 疾病，2 用药，3 检查，4 手术
			public ArrayList<Disease> list;
		}
	}

	public class Disease {
		public String id;
		public String name;
		public String remark;
		public String attention;
		public String examin;
		public String take;
		public String takeway;
	}
}
