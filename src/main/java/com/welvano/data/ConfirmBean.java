/*
 * Holds only an integer code and a message string.
 */
package com.welvano.data;

public class ConfirmBean {

	public int code;
	public String msg;

}
