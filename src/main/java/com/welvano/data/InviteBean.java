package com.welvano.data;

/**
 * 邀请码活动信息，有 data 时登录页显示邀请码输入。
 */
public class InviteBean {

	public int code;
	/**
	 * Declared Object, so the data is not bound to any fixed JSON shape.
	 */
	public Object data;
}
