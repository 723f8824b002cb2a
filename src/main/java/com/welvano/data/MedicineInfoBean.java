/*
 * Drug entry whose id is a String; MedicineInfoBeanForInt has the same fields but an int id.
 */
package com.welvano.data;

/**
 * 一种药品：名称、数量、单位、备注。
 */
public class MedicineInfoBean {

	public String id;
	public String name;
	public int num;
	public String unit;
	public String remark;
}
