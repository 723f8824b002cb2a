/*
 * Issues the two inviterelation.* requests, one to fetch a code and one to submit a code. Each
 * goes through BangkokRestClient's three-argument createAndSendRequest. Apart from the lazily
 * created singleton, the class holds no state.
 */
package com.welvano.android.http.chat;

import android.content.Context;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class InviterelationClient {
	private InviterelationClient() {
		
	}
	
	private static InviterelationClient singleton;

	public static InviterelationClient getInstance() {
		if (singleton == null)
		{
			synchronized(InviterelationClient.class)
			{
			 singleton = new InviterelationClient();
			}
		}
	
		return singleton;
	}
	
	/**
	 * 获取邀请码
	 */
	public BangkokRequest loadInviteCode(Context sender, BaseHttpResponseHandler handler)
	{
		RequestParams params = new RequestParams();

		// Only the action is sent; the code comes back through the handler.
		params.put("action", "inviterelation.get");
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
	
	/**
	 * 验证填写的邀请码能否用
	 * @param inviteCode 邀请码
	 */
	public BangkokRequest enterInviteCode(Context sender, BaseHttpResponseHandler handler, String inviteCode)
	{
		RequestParams params = new RequestParams();

		params.put("action", "inviterelation.set");
		// The code is passed unchanged under invitecode.
		params.put("invitecode", inviteCode);
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}

}
