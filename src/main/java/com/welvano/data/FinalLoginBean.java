/*
 * Holds a mobile number, a LoginInfo payload and an int loginState.
 */
package com.welvano.data;

public class FinalLoginBean {

	public String mobile;
	public LoginInfo data;
	public int loginState;
}
