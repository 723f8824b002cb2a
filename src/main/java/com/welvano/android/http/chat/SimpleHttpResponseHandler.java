/*
 * Reduces BaseHttpResponseHandler's callbacks to two. Any received data, JSON or string, is
 * dropped and reported through onSuccess, while a failure passes its YaltaError to onFailure.
 */
package com.welvano.android.http.chat;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.YaltaError;

import org.json.JSONObject;

/**
 * 用于上传无响应结果时的情况，只区分成功与失败
 */
public abstract class SimpleHttpResponseHandler extends BaseHttpResponseHandler{

	@Override
	public void onGotData(JSONObject data) {
		
		onSuccess();	
	}

	@Override
	public void onGotDataString(String data) {
		onSuccess();
	}
	
	@Override
	public void onGotDataFailed(YaltaError error) {
		onFailure(error);
	}
	
	
	public abstract void onSuccess();
	public abstract void onFailure(YaltaError error) ;

}
