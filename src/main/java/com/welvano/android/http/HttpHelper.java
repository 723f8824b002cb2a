/*
 * Builds and sends the app's HTTP calls through one shared asynchronous client, so each method
 * returns as soon as the request is queued and results arrive only in the caller's response
 * handler. There are two request styles. The older share-list calls put an OperationType and its
 * arguments into one JSON string in the "json" parameter, sent to api.ashx on the first host. The
 * newer calls send flat fields, an "action" name plus device fields read from DeviceManagerUtils,
 * to the v2 or v1 path of a second host. Overloads with fewer arguments fill in default page sizes
 * and delegate to the fuller versions.
 */
package com.welvano.android.http;

import android.annotation.SuppressLint;
import android.util.Log;

import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpHelper {
	/**
	 * One client instance is reused by every method below. The class holds no other state, so the
	 * methods can be called in any order.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * A relative path such as "api.ashx" is appended directly after a root that already ends in a
	 * slash, so passing a full address here would produce a broken one.
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Logs the resolved address at warning level before sending; the address is computed
		// twice, once for the log and once for the request.
		Log.w("post",getAbsoluteUrl(url));
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * Relative paths for the JSON-style calls resolve against this root; the action-style calls
	 * use getAbsoluteUrl2 instead.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return "http://open.sharesite.example/" + relativeUrl;
	}
	/**
	 * Root of the second host, joined with "v1" or "v2" by the helpers below.
	 */
	private static String getAbsoluteUrl2(String relativeUrl){
		return "http://api.newsfeed.example/"+relativeUrl;
	}

	/**
	 * Single endpoint for every OperationType call; the JSON payload, not the path, selects the
	 * operation.
	 */
	private static String getApiUrl() {
		return getAbsoluteUrl("api.ashx");
	}
	private static String getApiUrl2(){
		return getAbsoluteUrl2("v2");
	}
	/**
	 * Version path used only by RequestLogin and Subcribe; the other action-style calls use v2.
	 */
	private static String getApiUrl2V1(){
		return getAbsoluteUrl2("v1");
	}

	/**
	 * Defaults the page size to 30 and delegates to the two-argument overload.
	 */
	public static void RequestIndexShareList(AsyncHttpResponseHandler responseHandler) {
		RequestIndexShareList(30, responseHandler);
	}

	public static void RequestIndexShareList(int pageSize, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// The JSON is built by concatenation with pageSize as a bare number; 30 gives
		// {"OperationType":"GetIndexShareList","PageSize":30}.
		params.put("json", "{\"OperationType\":\"GetIndexShareList\",\"PageSize\":" + pageSize + "}");
		client.get(getApiUrl(), params, responseHandler);
	}

	public static void RequestIndexShareList(int pageSize, int pageStartLoadId, int pageLoadDirection, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// All three ints are written unquoted and passed through as-is; integers need no escaping,
		// so plain concatenation yields valid JSON.
		params.put("json", "{\"OperationType\":\"GetIndexShareList\",\"PageSize\":" + pageSize + ",\"PageStartLoadId\":" + pageStartLoadId + ",\"PageLoadDirection\":" + pageLoadDirection + "}");
		client.get(getApiUrl(), params, responseHandler);
	}

	public static void RequestShareList(int categoryId, AsyncHttpResponseHandler responseHandler) {
		// Defaults to 18 items per page, unlike the 30 used for the index list.
		RequestShareList(categoryId, 18, responseHandler);
	}

	public static void RequestShareList(int categoryId, int pageSize, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("json", "{\"OperationType\":\"GetShareList\",\"CategoryId\":" + categoryId + ",\"PageSize\":" + pageSize + "}");
		client.get(getApiUrl(), params, responseHandler);
	}

	public static void RequestShareList(int categoryId, int pageSize, int pageStartLoadId, int pageLoadDirection, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("json",
				"{\"OperationType\":\"GetShareList\",\"PageSize\":" + pageSize + ",\"CategoryId\":" + categoryId + ",\"PageStartLoadId\":" + pageStartLoadId + ",\"PageLoadDirection\":" + pageLoadDirection + "}");
		client.get(getApiUrl(), params, responseHandler);
	}

	public static void RequestSearchShareList(String keywords, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// quote() escapes the user text so it cannot break the JSON
		params.put("json", "{\"OperationType\":\"SearchShareList\",\"Keywords\":" + JSONObject.quote(keywords) + "}");
		client.get(getApiUrl(), params, responseHandler);
	}

	public static void RequestShareDetaiil(int shareId, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// ShareId is wrapped in quotes, so the id travels as a JSON string: 42 gives
		// "ShareId":"42". The list calls send their ints as numbers.
		params.put("json", "{\"OperationType\":\"GetShareDetail\",\"ShareId\":\"" + shareId + "\"}");
		client.get(getApiUrl(), params, responseHandler);
	}

	public static void RequestShareDigg(int shareId, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// Same quoted-id payload shape as RequestShareDetaiil, differing only in OperationType.
		params.put("json", "{\"OperationType\":\"ShareDigg\",\"ShareId\":\"" + shareId + "\"}");
		client.get(getApiUrl(), params, responseHandler);
	}

	public static void RequestFeedBack(String content, String deviceMode, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// JSONObject.quote adds the surrounding quotes itself and escapes both values, so the
		// template writes none around them.
		params.put("json", "{\"OperationType\":\"AddFeedBack\",\"Content\":" + JSONObject.quote(content) + ",\"DeviceMode\":" + JSONObject.quote(deviceMode) + "}");
		client.get(getApiUrl(), params, responseHandler);
	}

	public static void RequestAppBg(AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// Operations without arguments send a payload holding only OperationType.
		params.put("json", "{\"OperationType\":\"GetAppBg\"}");
		client.get(getApiUrl(), params, responseHandler);
	}

	public static void RequestShareCategoryList(AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("json", "{\"OperationType\":\"GetShareCategoryList\"}");
		client.get(getApiUrl(), params, responseHandler);
	}

	/**
	 * 获取推荐资讯列表
	 * @param responseHandler
	 * @param startid 开始ID
	 * @param querytype 查询方式
	 * @param querycount 加载数量
	 */
	public static void RequestRecommended(AsyncHttpResponseHandler responseHandler, String startid,String querytype,String querycount) {
		RequestParams params = new RequestParams();
		// From here on, requests use flat fields instead of a JSON payload, and "action" names the
		// server operation.
		params.put("action", "recommend.getlist");
		params.put("startid", startid);
		params.put("querytype", querytype);
		params.put("querycount", querycount);
		// Device fields are read from static DeviceManagerUtils fields at call time, so each
		// request carries whatever those fields hold at that moment.
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		// Sent as GET, so every field, device fields included, goes into the query string of the
		// v2 path.
		client.get(getApiUrl2(), params, responseHandler);
	}
	/**
	 * 获取首页列表
	 * @param responseHandler
	 * @param top
	 * @param userid
	 * @param accesstoken
	 */
	@SuppressLint("NewApi")
	public static void RequestHome(AsyncHttpResponseHandler responseHandler,String top,String userid,String accesstoken){
		RequestParams params = new RequestParams();
		params.put("action", "index.getlist");
		params.put("top", top);
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		// userid and accesstoken are added only when both are non-null and non-empty. If either is
		// missing, neither is sent, so the server never gets a lone id or a lone token.
		if (userid!=null&&!userid.isEmpty()
				&&accesstoken!=null&&!accesstoken.isEmpty()) {
			params.put("userid",userid);
			params.put("accesstoken", accesstoken);
		}
		client.get(getApiUrl2(), params, responseHandler);
	}
	/**
	 * 登录
	 * @param responseHandler
	 * @param account
	 * @param password
	 */
	public static void RequestLogin(AsyncHttpResponseHandler responseHandler,String account,String password){
		RequestParams params = new RequestParams();
		params.put("action", "base.signin");
		params.put("account", account);
		params.put("password", password);
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		Log.e("test1", getApiUrl2());
		// 密码放在 POST 表单里，不拼到地址上
		client.post(getApiUrl2V1(), params, responseHandler);
	}
	/**
	 * 收藏
	 * @param responseHandler
	 * @param type 收藏实体类型
	 * @param id 收藏实体ID
	 * @param userid 用户ID
	 * @param accesstoken 登录人认证信息
	 */
	public static void RequestAddFavorite(AsyncHttpResponseHandler responseHandler,String type,String id,String userid,String accesstoken){
		RequestParams params = new RequestParams();
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		params.put("action", "content.favorite");
		params.put("type", type);
		params.put("id", id);
		// Unlike RequestHome, userid and accesstoken are put without any null or empty check.
		params.put("userid", userid);
		params.put("accesstoken", accesstoken);
		client.get(getApiUrl2(), params, responseHandler);
	}
	
	/**
	 * 获取收藏列表
	 * @param responseHandler
	 * @param userid 用户ID
	 * @param accesstoken 登录人认证信息
	 */
	public static void RequestFavorites(AsyncHttpResponseHandler responseHandler,String userid,String accesstoken){
		RequestParams params = new RequestParams();
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		params.put("action", "content.getfavlist");
		params.put("userid", userid);
		params.put("accesstoken", accesstoken);
		
		client.get(getApiUrl2(), params, responseHandler);
	}
	/**
	 * 获取评论列表
	 * @param responseHandler
	 * @param id 新闻/问答 id
	 * @param type 新闻/问答 type
	 * @param startid 评论的 top id
	 * @param querytype 查询方式
	 * @param querycount 加载数量
	 */
	public static void RequestCommentsList(AsyncHttpResponseHandler responseHandler,String id,String type,String startid,String querytype,String querycount){
		// startid, querytype and querycount are forwarded as given strings; no paging value is
		// validated or converted here.
		RequestParams params=new RequestParams();
		params.put("action", "comment.getlist");
		params.put("id", id);
		params.put("type", type);
		params.put("startid", startid);
		params.put("querytype", querytype);
		params.put("querycount", querycount);
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		client.get(getApiUrl2(), params, responseHandler);
		// Runs right after the request is queued; the client does not block, so this prints before
		// any response arrives.
		System.out.println(getApiUrl2());
	}
	public static void RequestSubscripe(AsyncHttpResponseHandler responseHandler,String userid,String accesstoken,long lastUpdateTime){
		RequestParams params=new RequestParams();
		params.put("action", "cate.getsublist_new");
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		params.put("userid", userid);
		params.put("accesstoken", accesstoken);
		// The long is sent as its decimal string, e.g. 123456L becomes "123456".
		params.put("time", String.valueOf(lastUpdateTime));
		Log.e("kktest", getApiUrl2());
		client.get(getApiUrl2(), params, responseHandler);
	}
	/**
	 * 获取我发出的信息列表
	 * @param responseHandler
	 * @param userid 用户ID
	 * @param accesstoken 登录认证信息
	 * @param startid top id
	 * @param querytype 查询方式
	 * @param querycount 加载数量
	 */
	public static void RequestMessageFromMe(AsyncHttpResponseHandler responseHandler,String userid,String accesstoken,String startid,String querytype,String querycount){
		RequestParams params=new RequestParams();
		params.put("action", "message.getsendlist");
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		params.put("userid", userid);
		params.put("accesstoken", accesstoken);
		params.put("startid", startid);
		params.put("querytype", querytype);
		params.put("querycount", querycount);
		
		client.get(getApiUrl2(), params, responseHandler);
	}
	/**
	 * 获取发给我的信息列表
	 * @param responseHandler
	 * @param userid 用户ID
	 * @param accesstoken 登录认证信息
	 * @param startid top id
	 * @param querytype 查询方式
	 * @param querycount 加载数量
	 */
	public static void RequestMessageToMe(AsyncHttpResponseHandler responseHandler,String userid,String accesstoken,String startid,String querytype,String querycount){
		RequestParams params=new RequestParams();
		params.put("action", "message.getreceivelist");
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("accesstoken", accesstoken);
		params.put("startid", startid);
		params.put("querytype", querytype);
		params.put("querycount", querycount);
		client.get(getApiUrl2(), params, responseHandler);
	}
	/**
	 * 订阅
	 * @param responseHandler
	 * @param userid 用户ID
	 * @param accesstoken 登录认证信息
	 * @param id 订阅实体ID
	 * @param type 订阅实体类型
	 */
	public static void Subcribe(AsyncHttpResponseHandler responseHandler,String userid,String accesstoken,String id,String type){
		RequestParams params=new RequestParams();
		params.put("action", "cate.subscript");
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		params.put("userid",userid);
		params.put("accesstoken", accesstoken);
		params.put("id", id);
		params.put("type", type);
		// Sent to the v1 path, unlike the neighbouring list calls, which go to v2.
		client.get(getApiUrl2V1(), params, responseHandler);
	}
	/**
	 * 升级
	 * @param responseHandler
	 * @param userid 用户ID
	 * @param accesstoken 登录认证信息
	 *
	 */
	public static void AppUpdate(AsyncHttpResponseHandler responseHandler,String userid,String accesstoken){
		RequestParams params=new RequestParams();
		// Sends only the action plus user and device fields; no version-specific argument is taken
		// beyond DeviceManagerUtils.version.
		params.put("action", "cate.upgrade");
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		params.put("userid", userid);
		params.put("accesstoken", accesstoken);
		client.get(getApiUrl2(), params, responseHandler);
	}
	/**
	 * 根据分类获取科普文章列表 
	 * @param responseHandler
	 * @param startid
	 * @param querytype
	 * @param querycount
	 * @param cateid
	 */
	public static void SubjectList(AsyncHttpResponseHandler responseHandler,String startid,String querytype,String querycount,String cateid){
		RequestParams params=new RequestParams();
		params.put("action", "kepu.getlist");
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		params.put("startid",startid);
		params.put("querytype", querytype);
		params.put("querycount", querycount);
		params.put("cateid", cateid);
		// A second copy of the same fields, held in a plain map, exists to build a URL string
		// through UrlBuilder.makeRequestV2 for the log line at the end. The request itself uses
		// params.
		Map<String, String> params2=new HashMap<String, String>();
		params2.put("action", "kepu.getlist");
		params2.put("devicetype", DeviceManagerUtils.type);
		params2.put("devicename", DeviceManagerUtils.name);
		params2.put("deviceid", DeviceManagerUtils.id);
		params2.put("appversion", DeviceManagerUtils.version);
		params2.put("startid",startid);
		params2.put("querytype", querytype);
		params2.put("querycount", querycount);
		params2.put("cateid", cateid);
		// The v2 address is written out literally instead of through getApiUrl2, so it has to be
		// kept in step with getAbsoluteUrl2 by hand.
		client.get("http://api.newsfeed.example/v2", params, responseHandler);
		// Logged after the request is queued, so it appears before the response regardless of
		// outcome.
		Utils.logErro("kktest", UrlBuilder.getInstance().makeRequestV2(params2));
	}
}
