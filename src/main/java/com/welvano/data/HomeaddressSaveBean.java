/*
 * Holds only the action, code and message of a response.
 */
package com.welvano.data;

public class HomeaddressSaveBean {
	public String action;
	public int code;
	public String msg;
}
