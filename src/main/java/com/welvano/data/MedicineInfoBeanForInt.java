/*
 * Same fields as MedicineInfoBean, except that id is an int here rather than a String.
 */
package com.welvano.data;

/**
 * 提交送药订单时的药品，id 为整数。
 */
public class MedicineInfoBeanForInt {

	public int id;
	public String name;
	public int num;
	public String unit;
	public String remark;
}
