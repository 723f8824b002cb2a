/*
 * Booking lookup response: a tips string and a BigMedicineItemBean holding the drugs.
 */
package com.welvano.data;

/**
 * 送药预约查询：提示语和按用药人分组的药品。
 */
public class SubScribleBean {

	public int code;
	public Data data;

	public class Data {
		public String tips;
		public BigMedicineItemBean list;
	}
}
