/*
 * Sends two profile edits: a nickname change under home.editnickname and an avatar upload under
 * base.editavatar. Both go through BangkokRestClient, and the lazily created singleton is the only
 * state.
 */
package com.welvano.android.http.chat;

import android.content.Context;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

public class NikeNameClient {
	private NikeNameClient() {

	}

	private static NikeNameClient singleton;

	public static NikeNameClient getInstance() {
		if (singleton == null) {
			synchronized(HomeClient.class)
			{
			singleton = new NikeNameClient();
			}
		}
		return singleton;
	}

	public BangkokRequest changeNickName(String nickName,BaseHttpResponseHandler hanlder, Context sender) {
		RequestParams params = new RequestParams();
		params.put("action", "home.editnickname");
		params.put("nickname", nickName);
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder,
				sender, params);
	}
	/**
	 * The stream is attached as a JPEG named filedata.jpg, and the request uses the four-argument
	 * overload with true.
	 */
	public BangkokRequest editAvatar(InputStream inputStream,BaseHttpResponseHandler hanlder, Context sender) {
		RequestParams params = new RequestParams();

		params.put("action", "base.editavatar");
		try {
			params.put("filedata", inputStream, "filedata.jpg",
					"image/jpeg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BangkokRestClient.getInstance().createAndSendRequest(hanlder,
				sender, params, true);

	}

}
