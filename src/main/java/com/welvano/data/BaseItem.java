/*
 * Carries action, code and message fields that subclasses such as DutyInfoBean inherit.
 */
package com.welvano.data;

public class BaseItem {

	public String action;
	public int code;
	public String msg;

}
