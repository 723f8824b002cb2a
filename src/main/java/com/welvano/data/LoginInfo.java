/*
 * Login response carrying a code, a message, an access token and user details; data starts as an
 * empty object rather than null.
 */
package com.welvano.data;

/**
 * 旧版登录接口（account.login）的返回：令牌和用户信息。
 */
public class LoginInfo {

	public int code;
	public String msg;
	public String accesstoken;
	public Data data = new Data();

	public class Data {
		public long userid;
		public String nickname;
		public String avatar;
		public String mobile;
	}
}
