/*
 * Holds only an integer status, zero until set.
 */
package com.welvano.data;

public class DoctorContactsBean {

	public int status;

}
