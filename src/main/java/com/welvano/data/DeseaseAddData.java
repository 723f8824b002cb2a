/*
 * Holds action, message and code, with data as a bare int rather than an object.
 */
package com.welvano.data;

public class DeseaseAddData {

	public String action;
	public String msg;
	public int data;// 新添加的疾病的id
	public int code;

}
