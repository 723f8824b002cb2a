/*
 * Third and lowest level of the disease hierarchy: an id and a name.
 */
package com.welvano.android.bean;

public class DiseaseThirdBean {
	public int thirdId;
	public String  thirdName;
}
