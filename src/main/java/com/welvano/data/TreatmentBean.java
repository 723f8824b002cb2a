/*
 * Treatment record response: a code and a list of TreatmentItem entries, each with an int id.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 亲属的治疗记录列表。
 */
public class TreatmentBean {

	public int code;
	public ArrayList<TreatmentItem> data;

	public class TreatmentItem {
		public int id;
		public String treatmentname;// 治疗或手术名称
		public String treatmentremarks;// 备注
	}
}
