/*
 * Abstract response handler that also stores the fields of one ask.add submission next to the
 * callbacks inherited from BaseHttpResponseHandler. The fields are private and written only
 * through setters, and each setter overwrites the earlier value. A handler instance therefore
 * reflects only the last values set on it, and a separate instance per request keeps submissions
 * apart.
 */
package com.welvano.android.biz.chat;

/**
 * 提交病例（ask.add）的回调，提交的各项由 UserModule.submitRecords 记在这里，返回时可以用
 */
public abstract class SubmitRecordsHandler extends BaseHttpResponseHandler {
	private String accesstoken;
	private String type;
	private String content;
	private String pics;
	private String devicetype;
	private String devicename;
	private String appversion;
	private String deviceid;

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
}
