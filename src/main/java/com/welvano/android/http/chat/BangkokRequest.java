/*
 * Holds one sent server call together with what it can be looked up and cancelled by: the handle
 * used to cancel it, the Context that sent it, the account name recorded at send time and the
 * response handler. BangkokRestClient creates one for each send and keeps it in its request list.
 */
package com.welvano.android.http.chat;

import android.content.Context;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

public class BangkokRequest {
	
	private RequestHandle handle = null;
	private Context sender = null;
	
	
	private BaseHttpResponseHandler responseHandler = null;
	private String account=null;
	
	public BangkokRequest(RequestHandle handle, Context sender, String account,
			BaseHttpResponseHandler responseHandler) {
		super();
		this.handle = handle;
		this.sender = sender;
		this.account = account;
		this.responseHandler = responseHandler;
	}
	public RequestHandle getHandle() {
		return handle;
	}
	public void setHandle(RequestHandle handle) {
		this.handle = handle;
	}
	public Context getSender() {
		return sender;
	}
	public void setSender(Context sender) {
		this.sender = sender;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
    public BaseHttpResponseHandler getResponseHandler() {
        return responseHandler;
    }
    public void setResponseHandler(BaseHttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
}
