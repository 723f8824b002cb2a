/*
 * Holds a single ischecked flag, false until set.
 */
package com.welvano.data;

public class BloodPressureBean {
	
	public boolean ischecked;
}
