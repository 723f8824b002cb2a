/*
 * Holds a person's sex, age, smoking, drinking, height and weight, with a toString that prints all
 * six.
 */
package com.welvano.android.bean;

public class PropertyBean {

	public int sex;
	public int age;
	public int smoke;
	public int wine;
	public String height;
	public String weight;
	@Override
	public String toString() {
		return "PropertyBean [sex=" + sex + ", age=" + age + ", smoke=" + smoke
				+ ", wine=" + wine + ", height=" + height + ", weight="
				+ weight + "]";
	}
	
}
