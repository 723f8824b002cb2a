/*
 * Plain holder for a user's id, mobile number, nickname and avatar.
 */
package com.welvano.android.bean;

/**
 * 用户对象的前半段
 * 
 */
public class LoginInfoData {
	public long userid;
	public String mobile;
	public String nickname;
	public String avatar;

}
