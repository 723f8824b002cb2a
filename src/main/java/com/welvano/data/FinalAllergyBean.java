/*
 * Holds tokens, action, code and message, with data as a plain string.
 */
package com.welvano.data;

public class FinalAllergyBean {
	public String refreshtoken;
	public String accesstoken;
	public String action;
	public int code;
	public String msg;
	public String data;

}
