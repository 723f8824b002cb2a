/*
 * Requests one page of the home.getmyasklist action through BangkokRestClient, holding no state
 * beyond its lazily created singleton.
 */
package com.welvano.android.http.chat;

import android.content.Context;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HomeClient {

	private HomeClient() {

	}

	private static HomeClient singleton;

	public static HomeClient getInstance() {
		
		if (singleton == null)
		{
			synchronized(HomeClient.class)
			{
			 singleton = new HomeClient();
			}
		}
	
		return singleton;
	}

	public BangkokRequest getMyAskList(BaseHttpResponseHandler hanlder, Context sender,
			int pageIndex, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("action", "home.getmyasklist");
		// The page size is sent under querycount rather than pagesize, and both ints go as decimal
		// text.
		params.put("pageindex", pageIndex + "");
		params.put("querycount", pageSize + "");
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder,
				sender, params);
	}

}
