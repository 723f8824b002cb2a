/*
 * Plain data holder with public name and description fields.
 */
package com.welvano.android.activity;

/**
 * 疫苗选择页的一项：疫苗名称和说明。
 */
public class vaccineInfo {

	public String name;
	public String discript;
}
