/*
 * Holds a response's server time, message, code and action, with no payload.
 */
package com.welvano.data;

public class AssessDocBean {
	
	public long servertime;
	public String msg;
	public int code;
	public String action;
	

}
