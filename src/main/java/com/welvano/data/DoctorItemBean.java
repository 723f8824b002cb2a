/*
 * Holds a single hasadd flag, false until set.
 */
package com.welvano.data;

public class DoctorItemBean {
	public boolean hasadd;

}
