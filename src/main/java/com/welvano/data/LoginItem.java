/*
 * Static helper that turns a JSON string into a LoginItem, using a new Gson instance on each call.
 */
package com.welvano.data;

import com.google.gson.Gson;

/**
 * 旧版登录返回。
 */
public class LoginItem {

	public static LoginItem LoginItemParse(String json) {
		return new Gson().fromJson(json, LoginItem.class);
	}
}
