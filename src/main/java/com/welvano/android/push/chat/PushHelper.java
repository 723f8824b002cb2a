/*
 * Keeps push registration ids in static fields and, once all four are set, sends the binding to
 * the server through BizLayer, recording the reply in isBinded.
 */
package com.welvano.android.push.chat;

import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;

public class PushHelper {

	// 百度推送的appId
	public static String baiduAppId =null;

	// 百度推送的userId
	public static String baiduPushUserId = null;
	// 百度推送的channelId
	public static String baiduPushChannelId =null;
	// 本应用定义的userId
	public static String userId =null;

	/**
	 * Stays false until a bind succeeds and is set back to false by a failed bind; when any id is
	 * null no request is made and it keeps its value.
	 */
	public static Boolean isBinded =false;

	// 向服务器发送绑定关系
	public static void bindPushIdToServer() {
		// userId must be set for the request to go out, but it is not passed to bindPushInfo.
		if (baiduAppId != null && baiduPushUserId != null
				&& baiduPushChannelId != null && userId != null) {
			BizLayer.getInstance().getUserModule()
					.bindPushInfo(baiduAppId, baiduPushUserId, baiduPushChannelId, AppContext.getInstance_2(),
							new SimpleHttpResponseHandler() {

								@Override
								public void onSuccess() {
									isBinded =true;
								}


								@Override
								public void onFailure(YaltaError error) {
									isBinded =false;
								}
							});
		}
	}

}
