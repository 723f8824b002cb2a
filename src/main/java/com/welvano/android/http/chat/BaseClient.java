/*
 * Builds account and settings requests for the base.* server actions. Each method fills a fresh
 * RequestParams with an action name plus its own fields. It hands them, with the caller's handler
 * and Context, to the BangkokRestClient singleton and returns the BangkokRequest that call
 * creates. The class holds no state besides its lazily created singleton, so the methods can be
 * called in any order, and results arrive through the BaseHttpResponseHandler.
 */
package com.welvano.android.http.chat;

import android.content.Context;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 用来存放该module下所有的方法
 */
public class BaseClient {

	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private BaseClient()
	{}
	
	private static BaseClient singleton;

	/**
	 * While the field is null an instance is created and stored; otherwise the stored one is
	 * returned.
	 */
	public static BaseClient getInstance() {
		if (singleton == null)
		{
			synchronized(HomeClient.class)
			{
			 singleton = new BaseClient();
			}
		}
	
		return singleton;
	}

	/**
	 * Sends the account and password as given under base.signin, through the three-argument
	 * createAndSendRequest.
	 */
	public BangkokRequest login(Context sender,
			BaseHttpResponseHandler responseHandler, String userName, String pwd) {
		RequestParams params = new RequestParams();

		params.put("action", "base.signin");
		params.put("account", userName);
		params.put("password", pwd);

		return BangkokRestClient.getInstance().createAndSendRequest(responseHandler, sender, params);
	}

	
	/**
	 * Each Boolean is unboxed, so none may be null. The reply and plan flags go as "1" or "0".
	 * Sound and vibrate combine into a single notifytype code. This is the one method here that
	 * sends through createAndSendRequestWithPost.
	 */
	public BangkokRequest setNotifyStatus(Context sender, BaseHttpResponseHandler handler,
			Boolean allowReplyNotify, Boolean allowPlanNotify,
			Boolean isAllowSound, Boolean isAllowVibrate) {
		
		RequestParams params = new RequestParams();

		params.put("action", "base.updatenotifysettings");
		
		params.put("replynotify", allowReplyNotify ? "1" : "0");
		
		params.put("plannotify", allowPlanNotify ? "1" : "0");
		
		// The default 1 covers sound and vibrate both off. Sound with vibrate gives 2, sound only
		// gives 3 and vibrate only gives 4; for example isAllowSound=true, isAllowVibrate=false
		// yields notifytype "3".
		int notifyType = 1;
		
		if (isAllowSound)
		{
			if (isAllowVibrate)
				{
					notifyType = 2;
				}
			
			else
			{
				notifyType = 3;
			}
		}
		
		else {
			
			if (isAllowVibrate)
				{
					notifyType = 4;
				}
			else notifyType = 1;
			
		}
		
		// Concatenating the empty string turns the int into its decimal text, so 2 becomes "2".
		params.put("notifytype", notifyType + "");
		
		return BangkokRestClient.getInstance().createAndSendRequestWithPost(handler, sender, params);

	}
	
	
	/**
	 * Sends only the action name; the settings come back through the handler.
	 */
	public BangkokRequest getNotifySetting(Context sender, BaseHttpResponseHandler handler)
	{

		RequestParams params = new RequestParams();

		params.put("action", "base.getnotifysettings");

		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
		
	}
	
	
	/**
	 * Passes the three push identifiers unchanged, under the keys baid, buid and bcid.
	 */
	public BangkokRequest bindPushInfo(Context sender,
			BaseHttpResponseHandler handler, String baid, String buid, String bcid) {

		RequestParams params = new RequestParams();

		params.put("action", "base.bindpushinfo");
		params.put("baid", baid);
		params.put("buid", buid);
		params.put("bcid", bcid);
		
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}

	
	/**
	 * Unlike login, this method and the other SNS methods below call the four-argument
	 * createAndSendRequest with true.
	 */
	public BangkokRequest signinFromSns(Context sender,
			BaseHttpResponseHandler responseHandler, String openId, String platform) {
		RequestParams params = new RequestParams();
		params.put("action", "base.signinfromsns");
		params.put("openid", openId);
		params.put("platform", platform);
		return BangkokRestClient.getInstance().createAndSendRequest(responseHandler, sender, params, true);
	}

	public BangkokRequest registerFromSns(Context sender,
			BaseHttpResponseHandler responseHandler, String openId, String platform,
			String nickName, String avatarUrl, String account, String password) {
		RequestParams params = new RequestParams();
		params.put("action", "base.registerfromsns");
		params.put("openid", openId);
		params.put("platform", platform);
		params.put("nickname", nickName);
		params.put("avatarurl", avatarUrl);
		params.put("account", account);
		params.put("password", password);
		return BangkokRestClient.getInstance().createAndSendRequest(responseHandler, sender, params, true);
	}

	/**
	 * Sends openId and platform together with an account and password, using the same overload as
	 * signinFromSns.
	 */
	public BangkokRequest snsBind(Context sender, BaseHttpResponseHandler responseHandler,
			String openId, String platform, String account, String password) {
		RequestParams params = new RequestParams();
		params.put("action", "base.snsbind");
		params.put("openid", openId);
		params.put("platform", platform);
		params.put("account", account);
		params.put("password", password);
		return BangkokRestClient.getInstance().createAndSendRequest(responseHandler, sender, params, true);
	}
	
	/**
	 * 校验短信验证码
	 * @param mobile 手机号
	 * @param code 短信验证码
	 * @param type 验证码类型
	 * @return BangkokRequest
	 */
	public BangkokRequest checkVerifyCodeIsValid(Context sender, BaseHttpResponseHandler handler, String mobile, String code, int type)
	{
		// type is sent as its decimal text, alongside code and mobile.
		RequestParams params = new RequestParams();
		params.put("action", "base.valicode");
		params.put("type", type + "");
		params.put("code", code);
		params.put("mobile", mobile);
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
	
	/**
	 * 发送通过忘记密码按钮获取短信验证码
	 * @param phone 手机号
	 */
	public BangkokRequest sendVerifyCodeForResetPassword(Context sender, BaseHttpResponseHandler handler, String phone)
	{
		RequestParams params = new RequestParams();
		params.put("action", "base.getpwdcode");
		params.put("mobile", phone);
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params);
	}
	
	/**
	 * 使用通过忘记密码时发送的短信验证码重设密码
	 * @param pwd 新密码
	 * @param userId 用户ID
	 * @param mobile 手机号
	 * @param verifyCode 验证码
	 */
	public BangkokRequest resetPasswordWithVerifyCode(Context sender, BaseHttpResponseHandler handler, String pwd, String userId, String mobile, String verifyCode)
	{
		// Like the SNS methods, this uses the four-argument overload with true, and all four
		// fields go as strings.
		RequestParams params = new RequestParams();
		params.put("action", "base.setnewpassword");
		params.put("userid", userId);
		params.put("password", pwd);
		params.put("code", verifyCode);	
		params.put("mobile", mobile);	
		return BangkokRestClient.getInstance().createAndSendRequest(handler, sender, params, true);
	}

}
