/*
 * Holds the code, message and data object of one server reply, filled from its JSON by ParseJson.
 */
package com.welvano.android.http;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveJsonData {

	private int code = 0;
	private String msg = "";
	private JSONObject object = null;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JSONObject getObject() {
		return object;
	}

	public void setObject(JSONObject object) {
		this.object = object;
	}

	/**
	 * Fields are set in the order code, msg, data, so a missing later key leaves the earlier ones
	 * already assigned.
	 */
	public void ParseJson(JSONObject jsonobj) throws JSONException {
		setCode(jsonobj.getInt("code"));
		setMsg(jsonobj.getString("msg"));
		setObject(jsonobj.getJSONObject("data"));
	}

	/**
	 * Never returns null. On bad input, every field that was not reached keeps its default: 0, an
	 * empty message or a null object.
	 */
	public static ReceiveJsonData ParseJson(String jsondata) {
		ReceiveJsonData data = new ReceiveJsonData();
		try {
			data.ParseJson(new JSONObject(jsondata));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
