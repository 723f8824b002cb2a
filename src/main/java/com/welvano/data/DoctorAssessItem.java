/*
 * Holds one doctor review: avator, name, text and level strings.
 */
package com.welvano.data;

public class DoctorAssessItem {
	public String avator;
	public String name;
	public String text;
	public String level;

}
