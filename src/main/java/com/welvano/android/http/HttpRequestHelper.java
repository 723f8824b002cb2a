/*
 * Sends action-style requests through its own static asynchronous client, separate from
 * HttpHelper's. Unlike HttpHelper, callers pass every device field in as an argument rather than
 * having it read from DeviceManagerUtils. All four named requests go to the v1 path of the second
 * host, and results arrive only in the supplied handler.
 */
package com.welvano.android.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpRequestHelper {
	private static AsyncHttpClient client=new AsyncHttpClient();
	public static void get(String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
		client.get(getAbsouteUrl(url), params, responseHandler);
	}
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
		// url is used exactly as given, with no host prefix, so callers must pass a full address,
		// unlike get, which prefixes the first host's root.
		client.post(url, params, responseHandler);
	}
	private static String getAbsouteUrl(String url){
		return "http://open.sharesite.example/"+url;
	}
	private static String getAbsoluteUrl2(String url){
		return "http://api.newsfeed.example/"+url;
		}
	
	private static String getApiUrl(){
		return getAbsouteUrl("api.ashx");
	}
	private static String getApiUrl2(){
		// All four request methods below resolve to this v1 path.
		return getAbsoluteUrl2("v1");//v1
	}
	public static void RequestSub(AsyncHttpResponseHandler responseHandler, String accesstoken,
			String devicetype,String devicename,String deviceid,
			String appversion){
		RequestParams params=new RequestParams();
		params.put("action", "cate.getsublist");
		// accesstoken is the only credential sent; no userid field is included.
		params.put("accesstoken", accesstoken);
		params.put("devicetype", devicetype);
		params.put("devicename", devicename);
		params.put("deviceid", deviceid);
		params.put("appversion", appversion);
		client.get(getApiUrl2(), params, responseHandler);
	}
	public static void RequestCho(AsyncHttpResponseHandler responseHandler, 
			String devicetype,String devicename,String deviceid,
			String appversion){
		RequestParams params=new RequestParams();
		params.put("action", "lib.selective");
		params.put("devicetype", devicetype);
		params.put("devicename", devicename);
		params.put("deviceid", deviceid);
		params.put("appversion", appversion);
		client.get(getApiUrl2(), params, responseHandler);
	}
	public static void RequestConlib(AsyncHttpResponseHandler responseHandler, 
			String devicetype,String devicename,String deviceid,
			String appversion){
		RequestParams params=new RequestParams();
		params.put("action", "cate.getlist");
		params.put("devicetype", devicetype);
		params.put("devicename", devicename);
		params.put("deviceid", deviceid);
		params.put("appversion", appversion);
		client.get(getApiUrl2(), params, responseHandler);
	}
	public static void RequestLogin(AsyncHttpResponseHandler responseHandler, 
			String account,String password,String devicetype,String devicename,String deviceid,
			String appversion){
		// Same action and fields as HttpHelper.RequestLogin, but the device values come from the
		// caller.
		RequestParams params=new RequestParams();
		params.put("action", "base.signin");
		params.put("account", account);
		params.put("password", password);
		params.put("devicetype", devicetype);
		params.put("devicename", devicename);
		params.put("deviceid", deviceid);
		params.put("appversion", appversion);
		// 密码放在 POST 表单里，不拼到地址上
		client.post(getApiUrl2(), params, responseHandler);
	}

}
