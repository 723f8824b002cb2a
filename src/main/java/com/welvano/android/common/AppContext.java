/*
 * Application base class that bridges older screens to the current login. The constructor
 * publishes the instance in a static field. getLoginInfo converts the subclass's current UserData
 * into the older LoginInfo shape and caches it per access token. mobile and loginState are public
 * mutable state shared with those screens.
 */
package com.welvano.android.common;

import android.content.Context;
import android.provider.Settings;

import com.welvano.android.base.BaseAppContext;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.data.LoginInfo;
import com.welvano.data.LoginInfoShare;

/**
 * 旧版页面用的 Application（(AppContext) getApplication()）。清单里只有 BaseApplication，
 * 它继承这里，所以旧页面拿到的就是 BaseApplication：登录状态 isLogin()、mobile、loginState 都是它的，
 * 旧的登录信息 LoginInfo 由它保存的当前登录（RegisterItem.UserData）转成。
 */
public abstract class AppContext extends BaseAppContext {

	private static AppContext instance_2;

	/** 旧版的登录信息，getLoginInfo() 按当前登录生成；旧登录页登录成功后也直接存这里 */
	public LoginInfo mLoginInfo;
	/** 登录用的手机号 */
	public String mobile = "";
	/** 保存的登录状态，0 为未登录 */
	public int loginState = 0;

	public AppContext() {
		// Set when the Application object is built; before that, getInstance_2 and getShareInfo
		// see null.
		instance_2 = this;
	}

	public static AppContext getInstance_2() {
		return instance_2;
	}

	/** 当前登录信息，未登录时为 null（BaseApplication 实现） */
	public abstract RegisterItem.UserData getLogin_info();

	/** 是否已登录（BaseApplication 实现） */
	public abstract boolean isLogin();

	/**
	 * 旧格式的登录信息：令牌 token.accesstoken，用户 userinfo（id、昵称、头像）和手机号；未登录时为 null。
	 * 同一令牌下返回同一对象，旧页面改的昵称留在上面。
	 */
	public LoginInfo getLoginInfo() {
		RegisterItem.UserData info = getLogin_info();
		if (info == null) {
			return null;
		}
		// Rebuilds when nothing is cached, the cache has no token, or the token changed. With
		// token A cached and a new login giving token B, a fresh object replaces the cached one
		// and edits made to the old one are dropped.
		if (mLoginInfo == null || mLoginInfo.accesstoken == null
				|| !mLoginInfo.accesstoken.equals(info.token.accesstoken)) {
			LoginInfo loginInfo = new LoginInfo();
			// info.token and info.userinfo must be non-null here, or this throws a
			// NullPointerException.
			loginInfo.accesstoken = info.token.accesstoken;
			loginInfo.data.userid = info.userinfo.id;
			loginInfo.data.nickname = info.userinfo.username;
			loginInfo.data.avatar = info.userinfo.avatar;
			loginInfo.data.mobile = info.mobile;
			mLoginInfo = loginInfo;
		}
		return mLoginInfo;
	}

	/** 保存的登录手机号，没有时为 null */
	public static LoginInfoShare getShareInfo() {
		// Returns null when there is no instance or the mobile is null or empty, so callers never
		// get a share object with a blank number.
		if (instance_2 == null || instance_2.mobile == null || instance_2.mobile.length() == 0) {
			return null;
		}
		LoginInfoShare info = new LoginInfoShare();
		info.Mobile = instance_2.mobile;
		return info;
	}

	public String getAndroid_Id() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppVersionName(Context context) {
		return DeviceManagerUtils.getApplicationVersionInfo(context);
	}
}
