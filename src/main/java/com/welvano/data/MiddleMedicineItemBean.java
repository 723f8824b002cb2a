/*
 * One person's delivery booking: contact details, a date-time string and a list of
 * MedicineInfoBean drugs.
 */
package com.welvano.data;

import java.util.List;

/**
 * 一位用药人的送药预约：姓名、性别、电话、时间和药品。
 */
public class MiddleMedicineItemBean {

	public String username;
	public int sextype;// 0 保密，1 男，2 女
	public String telephone;
	public String datetime;
	public List<MedicineInfoBean> drug;
}
