/*
 * Holds only a mobile number string, named Mobile with a capital M.
 */
package com.welvano.data;

/**
 * 本机保存的登录手机号，登录、找回密码时预先填入。
 */
public class LoginInfoShare {

	public String Mobile;
}
