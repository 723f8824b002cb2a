/*
 * Login response carrying an access token string and a LoginInfoData payload.
 */
package com.welvano.android.bean;

public class LoginInfo extends BaseItem	{
	
	public String accesstoken;
	public LoginInfoData data;
}
