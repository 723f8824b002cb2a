/*
 * Wraps each HttpHelper request with a response handler that parses the server's JSON reply into
 * data objects and passes them to a caller callback. Every public method builds an anonymous
 * AsyncHttpResponseHandler and hands it, with the request arguments, to one HttpHelper method.
 * Results therefore arrive later in onSuccess or onFailure, never as return values. Most handlers
 * treat an integer "code" of 1 as success and show the reply's "msg" as a toast otherwise;
 * ShareDigg instead checks "ResultCode" against 0 and shows "Memo". Except in ShareDigg, a JSON
 * parse error is printed and swallowed without calling the callback.
 */
package com.welvano.android.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.welvano.android.R;
import com.welvano.android.core.ISuccessCallback;
import com.welvano.android.core.ISuccessTwoCallback;
import com.welvano.android.utils.ToastUtils;
import com.welvano.data.CommentItem;
import com.welvano.data.HomeItem;
import com.welvano.data.Item;
import com.welvano.data.LoginInfo;
import com.welvano.data.Message;
import com.welvano.data.UpdateInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUitls {

	/**
	 * Reports a digg on a share as a Boolean. The result is true only when ResultCode is 0; any
	 * other code shows the server's Memo text and yields false.
	 */
	public static void ShareDigg(final Context context, int shareId,
			final ISuccessCallback<Boolean> callback) {
		HttpHelper.RequestShareDigg(shareId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsondata) {

				// Starts as false, so both a non-zero code and an unparsable reply report false.
				Boolean isdigg = false;

				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("ResultCode");
					if (resultCode == 0) {
						isdigg = true;
					} else {
						ToastUtils.ShowShort(context, jsobj.getString("Memo"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This call sits outside the try block, so the callback fires even when the JSON
				// could not be parsed.
				if (callback != null) {
					callback.Success(isdigg);
				}

				super.onSuccess(jsondata);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A transport failure shows a resource-string toast and never calls the callback,
				// so the caller gets no answer.
				ToastUtils.ShowShort(context, R.string.network_desc_01);
				super.onFailure(error, content);
			}

		});
	}

	/**
	 * Fetches the home list and delivers it as an ArrayList<HomeItem> through the raw callback.
	 * The request goes out with a fixed "5" argument plus the user id and token, and a code other
	 * than 1 toasts the server msg.
	 */
	public static void HomeContent(final Context context, String top,
			String userid, String accesstoken,
			@SuppressWarnings("rawtypes") final ISuccessCallback callback) {

		HttpHelper.RequestHome(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("code");
					if (resultCode == 1) {
						ArrayList<HomeItem> mItems = new ArrayList<HomeItem>();

						// org.json throws JSONException rather than returning null when "data" is
						// missing, so that case ends in the catch with no callback.
						JSONObject data = jsobj.getJSONObject("data");
						if (data != null) {
							JSONArray list = data.getJSONArray("list");
							// An empty list skips the callback entirely, so the caller receives
							// nothing rather than an empty list.
							if (list != null && list.length() > 0) {
								for (int i =0; i < list.length(); i++) {
									JSONObject json = list.getJSONObject(i);
									HomeItem item = new HomeItem();
									// Each entry must carry every field read below. A single
									// missing or mistyped field throws and drops the whole list.
									if (json != null) {
										item.title = json.getString("title");
										item.imgurl = json.getString("imgurl");
										item.summary = json
												.getString("summary");
										item.date = json.getLong("date");
										item.favoritecount = json
												.getInt("favoritecount");
										item.href = json.getString("href");
										item.author = json.getString("author");
										item.isfavorite = json
												.getBoolean("isfavorite");
										item.type = json.getInt("type");
									}
									mItems.add(item);
								}
								if (callback != null) {
									callback.Success(mItems);
								}
							}
						}
					} else {
						ToastUtils.ShowShort(context, jsobj.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the callback is untouched; only a toast and, when the server sent a
				// body, a warning log record it.
				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				if (content != null) {
					// Every failure handler in this class logs under this same tag, so one log
					// filter covers all requests.
					Log.w("request_share_list", content);
				}
				super.onFailure(error, content);
			}
		}, "5", userid, accesstoken);
	}

	/**
	 * Logs in with an account and password and delivers a LoginInfo. Its token comes from the top
	 * level of the reply and its profile fields come from "data".
	 */
	public static void Longin(final Context context, String account,
			String password, @SuppressWarnings("rawtypes") final ISuccessCallback callback) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("code");
					if (resultCode == 1) {
						LoginInfo info = new LoginInfo();
						info.accesstoken = jsobj.getString("accesstoken");
						JSONObject data = jsobj.getJSONObject("data");
						if (data != null) {
							// Relies on LoginInfo creating its data member itself, since nothing
							// here assigns it.
							info.data.nickname = data.getString("nickname");
							info.data.userid = data.getLong("userid");
							info.data.avatar = data.getString("avatar");
						}

						if (callback != null) {
							// A success code with an empty token still skips the callback, so a
							// caller waiting for login gets no signal.
							if (info.accesstoken != null
									&& !info.accesstoken.isEmpty()) {
								callback.Success(info);
							}
						}
					} else {
						ToastUtils.ShowShort(context, jsobj.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtils.ShowShort(context, "网络不稳定，登录失败");
				if (content != null) {
					Log.w("request_share_list", content);
				}
				super.onFailure(error, content);
			}
		};

		// The request is sent only after the handler is built; this method returns at once and the
		// result arrives in onSuccess or onFailure.
		HttpHelper.RequestLogin(responseHandler, account, password);
	}

	/**
	 * Adds an item to the user's favorites, with the numeric arguments sent as strings. Unlike the
	 * other handlers, this one does not interpret the code: the raw integer goes to Success, and
	 * the caller decides what 1 or any other value means.
	 */
	public static void AddtoFavorite(final Context context, int type, long id,
			long userid, String accesstoken,
			final ISuccessCallback<Integer> callback) {

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("code");
					if (callback != null) {
						callback.Success(resultCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				if (content != null) {
					Log.w("request_share_list", content);
				}
				super.onFailure(error, content);
				// Runs after the toast and the super call, so the caller learns of a transport
				// failure through Fail.
				if (callback != null) {
					callback.Fail();
				}

			}
		};

		HttpHelper.RequestAddFavorite(responseHandler, String.valueOf(type),
				String.valueOf(id), String.valueOf(userid), accesstoken);
	}

	/**
	 * Loads a page of comments for an item, each with its nested replies, and passes the list to
	 * Success with false as the second value. The reply code is never checked; parsing starts
	 * straight from "data".
	 */
	public static void GetCommentsList(
			final Context context,
			String id,
			String type,
			String startid,
			String querytype,
			String querycount,
			@SuppressWarnings("rawtypes") final ISuccessTwoCallback callback) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					JSONObject data = jsobj.getJSONObject("data");
					if (data != null) {
						int current = data.getInt("current");
						// A current of 0, or an empty list array, both end without any callback.
						if (current > 0) {
							ArrayList<CommentItem> list = new ArrayList<CommentItem>();
							JSONArray jlist = data.getJSONArray("list");
							if (jlist != null && jlist.length() > 0) {
								for (int i = 0; i < jlist.length(); i++) {
									JSONObject json = jlist.getJSONObject(i);
									CommentItem item = new CommentItem();
									item.id = json.getLong("id");
									item.avatar = json.getString("avatar");
									item.comment = json.getString("comment");
									item.nickname = json.getString("nickname");
									item.diggcount = json.getInt("diggcount");
									item.createtime = json.getLong("createtime");
									item.isdigged = json.getBoolean("isdigged");
									// getJSONArray throws when "replylist" is absent, so every
									// comment must carry that key even with no replies; an empty
									// array just adds nothing.
									JSONArray replylist = json
											.getJSONArray("replylist");
									if (replylist != null
											&& replylist.length() > 0) {
										for (int j = 0; j < replylist.length(); j++) {
											JSONObject repjson = replylist
													.getJSONObject(j);
											// Replies are CommentItem objects too, but only id,
											// text, nickname and time are filled. Avatar, digg
											// count and isdigged keep their defaults.
											CommentItem rep = new CommentItem();
											rep.id = repjson.getLong("id");
											rep.comment = repjson
													.getString("comment");
											rep.nickname = repjson
													.getString("nickname");
											rep.createtime = repjson
													.getLong("createtime");
											// Relies on CommentItem creating replylist itself,
											// since it is not assigned here.
											item.replylist.add(rep);
										}
									}
									list.add(item);
								}

								if (callback != null) {
									// The second argument is always false here, whatever the page
									// holds.
									callback.Success(list, false);
								}

							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				if (content != null) {
					Log.w("request_share_list", content);
				}
				super.onFailure(error, content);
			}
		};

		HttpHelper.RequestCommentsList(responseHandler, id, type, startid,
				querytype, querycount);
	}

	/**
	 * Fetches the user's favorites as Item objects. Whenever the JSON parses, the list is
	 * delivered, even if it is empty.
	 */
	public static void getFavorites(final Context context, long userid,
			String accesstoken, final ISuccessCallback callback) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					// The value is discarded, but a missing or non-integer code still throws and
					// skips the callback.
					jsobj.getInt("code");

					ArrayList<Item> mItems = new ArrayList<Item>();
					JSONObject data = jsobj.getJSONObject("data");
					if (data != null) {
						JSONArray list = data.getJSONArray("list");
						if (list != null && list.length() > 0) {
							for (int i = 0; i < list.length(); i++) {
								JSONObject json = list.getJSONObject(i);
								Item item = new Item();
								if (json != null) {
									item.title = json.getString("title");
									// The image field is read as "imageurl" here, while the home
									// and subject lists read "imgurl".
									item.imgurl = json.getString("imageurl");
									item.id = json.getLong("id");
									item.date = json.getLong("date");
									item.href = json.getString("href");
								}
								mItems.add(item);
							}

						}
					}
					if (callback != null) {
						callback.Success(mItems);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				if (content != null) {
					Log.w("request_share_list", content);
				}
				super.onFailure(error, content);
				// Fail lets the caller end a loading state after a transport error.
				if (callback != null) {
					callback.Fail();
				}
			}
		};

		HttpHelper.RequestFavorites(responseHandler, String.valueOf(userid),
				accesstoken);
	}

	/**
	 * Loads the subscription page: a slide list and, when current is non-zero, a channel list.
	 * They are delivered as Success(channels, slides), and lastUpDateTime is forwarded to the
	 * request unchanged.
	 */
	public static void SubscripedContent(final Context context, String userid,
			String accesstoken, long lastUpDateTime,
			@SuppressWarnings("rawtypes") final ISuccessTwoCallback callback) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("code");
					if (resultCode == 1) {
						JSONObject data = jsobj.getJSONObject("data");
						if (data != null) {
							int current = data.getInt("current");

							ArrayList<Item> slidelist = new ArrayList<Item>();
							JSONArray sl = data.getJSONArray("slidelist");
							if (sl != null && sl.length() > 0) {
								for (int i = 0; i < sl.length(); i++) {
									JSONObject json = sl.getJSONObject(i);
									Item item = new Item();
									if (json != null) {
										item.title = json.getString("title");
										item.imgurl = json
												.getString("imageurl");
										item.href = json.getString("href");
									}
									slidelist.add(item);
								}
							}

							// Example: current 0 with two slides gives Success(null, [slide1,
							// slide2]), so the caller must accept a null first argument.
							if (current == 0) {
								if (callback != null) {
									callback.Success(null, slidelist);
								}
							} else {
								ArrayList<Item> list = new ArrayList<Item>();
								JSONArray jl = data.getJSONArray("list");
								// When current is above 0 but the list array is empty, no callback
								// is made, even if slides were parsed.
								if (jl != null && jl.length() > 0) {
									for (int i = 0; i < jl.length(); i++) {
										JSONObject json = jl.getJSONObject(i);
										Item item = new Item();
										if (json != null) {
											// Channel entries reuse Item: name maps to title, icon
											// to imgurl and channelid to id.
											item.title = json.getString("name");
											item.imgurl = json.getString("icon");
											item.id = json
													.getLong("channelid");
											item.subCount = json
													.getInt("subCount");
											item.isleaf = json
													.getBoolean("isleaf");
										}
										list.add(item);
									}
									if (callback != null) {
										callback.Success(list, slidelist);
									}
								}
							}
						}
					} else {
						ToastUtils.ShowShort(context, jsobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				if (content != null) {
					Log.w("request_share_list", content);
				}

				super.onFailure(error, content);
			}
		};

		HttpHelper.RequestSubscripe(responseHandler, userid, accesstoken,
				lastUpDateTime);
	}

	/**
	 * Loads a page of the user's messages and passes them to Success with the server's iscontinue
	 * flag as the second value. startid, querytype and querycount are forwarded unchanged to the
	 * request.
	 */
	public static void MessgeFromMe(
			final Context context,
			String userid,
			String accesstoken,
			String startid,
			String querytype,
			String querycount,
			@SuppressWarnings("rawtypes") final ISuccessTwoCallback callback) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("code");
					if (resultCode == 1) {
						JSONObject data = jsobj.getJSONObject("data");
						if (data != null) {
							ArrayList<Message> msgs = new ArrayList<Message>();
							int current = data.getInt("current");
							boolean iscontinue = data.getBoolean("iscontinue");

							// When current is 0 the list is not read at all. The caller still gets
							// an empty list with the flag, for example Success([], false).
							if (current > 0) {
								JSONArray jlist = data.getJSONArray("list");
								if (jlist != null) {
									for (int i = 0; i < jlist.length(); i++) {
										Message msg = new Message();
										JSONObject jmsg = jlist
												.getJSONObject(i);
										msg.comment = jmsg
												.getString("comment");
										msg.id = jmsg.getLong("id");
										msg.iscoverimage = jmsg
												.getBoolean("iscoverimage");
										// isreplay is read in this method only; MessgeToMe leaves
										// it at its default.
										msg.isreplay = jmsg
												.getBoolean("isreplay");
										msg.nickname = jmsg
												.getString("nickname");
										msg.subject = jmsg.getString("subject");
										msg.subjectid = jmsg
												.getLong("subjectid");
										msg.date = jmsg.getLong("date");
										msg.now = jmsg.getLong("now");
										msgs.add(msg);
									}
								}
							}
							if (callback != null) {
								callback.Success(msgs, iscontinue);
							}
						}
					} else {
						ToastUtils.ShowShort(context, jsobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				if (content != null) {
					Log.w("request_share_list", content);
				}
				super.onFailure(error, content);
			}
		};

		HttpHelper.RequestMessageFromMe(responseHandler, userid, accesstoken,
				startid, querytype, querycount);
	}

	/**
	 * Follows the same flow as MessgeFromMe against a different HttpHelper request, with the same
	 * paging arguments and the same (list, iscontinue) delivery.
	 */
	public static void MessgeToMe(
			final Context context,
			String userid,
			String accesstoken,
			String startid,
			String querytype,
			String querycount,
			@SuppressWarnings("rawtypes") final ISuccessTwoCallback callback) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("code");
					if (resultCode == 1) {
						JSONObject data = jsobj.getJSONObject("data");
						if (data != null) {
							ArrayList<Message> msgs = new ArrayList<Message>();
							int current = data.getInt("current");
							boolean iscontinue = data.getBoolean("iscontinue");

							if (current > 0) {
								JSONArray jlist = data.getJSONArray("list");
								if (jlist != null) {
									for (int i = 0; i < jlist.length(); i++) {
										Message msg = new Message();
										JSONObject jmsg = jlist
												.getJSONObject(i);
										msg.comment = jmsg
												.getString("comment");
										msg.id = jmsg.getLong("id");
										msg.iscoverimage = jmsg
												.getBoolean("iscoverimage");
										msg.nickname = jmsg
												.getString("nickname");
										msg.subject = jmsg.getString("subject");
										msg.subjectid = jmsg
												.getLong("subjectid");
										msg.date = jmsg.getLong("date");
										// now is taken from each entry rather than from "data", so
										// every message carries its own copy.
										msg.now = jmsg.getLong("now");
										msgs.add(msg);
									}
								}
							}
							if (callback != null) {
								callback.Success(msgs, iscontinue);
							}
						}
					} else {
						ToastUtils.ShowShort(context, jsobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				if (content != null) {
					Log.w("request_share_list", content);
				}
				super.onFailure(error, content);
			}
		};

		HttpHelper.RequestMessageToMe(responseHandler, userid, accesstoken,
				startid, querytype, querycount);
	}

	/**
	 * Subscribes the user to an id of the given type and signals success with Success(""). Any
	 * code other than 1 is dropped silently, with no toast and no callback.
	 */
	public static void Subscribe(final Context context, String userid,
			String accesstoken, String id, String type,
			final ISuccessCallback callback) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("code");
					if (resultCode == 1) {
						if (callback != null) {
							callback.Success("");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failure gives only a toast; this handler has no Fail call.
				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				if (content != null) {
					Log.w("request_share_list", content);
				}
				super.onFailure(error, content);
			}
		};

		HttpHelper.Subcribe(responseHandler, userid, accesstoken, id, type);
	}

	/**
	 * Asks the server whether an upgrade is available and delivers an UpdateInfo whenever the code
	 * is 1.
	 */
	public static void AppUpdate(final Context context, String userid,
			String accesstoken, final ISuccessCallback callback) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("code");
					if (resultCode == 1) {
						UpdateInfo info = new UpdateInfo();
						JSONObject data = jsobj.getJSONObject("data");
						if (data != null) {
							boolean iscontinue = data.getBoolean("isupgrade");
							// description, url and version are read only when isupgrade is true.
							// Otherwise the info carries isupgrade false and its other fields keep
							// their defaults.
							if (iscontinue) {
								info.isupgrade = true;
								info.description = data
										.getString("description");
								info.url = data.getString("url");
								info.version = data.getString("version");
							} else {
								info.isupgrade = false;
							}
						}
						if (callback != null) {
							callback.Success(info);
						}
					} else {
						ToastUtils.ShowShort(context, jsobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				if (content != null) {
					Log.w("request_share_list", content);
				}
				super.onFailure(error, content);
			}
		};
		HttpHelper.AppUpdate(responseHandler, userid, accesstoken);
	}

	/**
	 * Pages through the subject entries of a category and delivers Item objects with the
	 * iscontinue flag through Success(list, iscontinue).
	 */
	public static void SubjectList(
			final Context context,
			String startid,
			String querytype,
			String querycount,
			String cateid,
			@SuppressWarnings("rawtypes") final ISuccessTwoCallback callback) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsondata) {
				try {
					JSONObject jsobj = new JSONObject(jsondata);
					int resultCode = jsobj.getInt("code");
					if (resultCode == 1) {
						// A reply whose msg matches this fixed text gets Success(null, false) at
						// once. Processing does not stop, though: the data block below is still
						// read and may call the callback a second time.
						if (jsobj.getString("msg").equals("没有数据")) {
							if (callback != null) {
								callback.Success(null, false);
							}
						}
						JSONObject data = jsobj.getJSONObject("data");
						if (data != null) {
							ArrayList<Item> msgs = new ArrayList<Item>();
							int current = data.getInt("current");
							boolean iscontinue = data.getBoolean("iscontinue");

							if (current > 0) {
								JSONArray jlist = data.getJSONArray("list");
								if (jlist != null) {
									for (int i = 0; i < jlist.length(); i++) {
										Item msg = new Item();
										JSONObject jmsg = jlist
												.getJSONObject(i);
										msg.id = jmsg.getLong("id");
										msg.imgurl = jmsg.getString("imgurl");
										// The link is read from "href1", not "href", and catename
										// is read as an int.
										msg.href = jmsg.getString("href1");
										msg.summary = jmsg.getString("summary");
										msg.title = jmsg.getString("title");
										msg.catename = jmsg.getInt("catename");
										msg.comments = jmsg.getInt("comments");
										msg.type = jmsg.getInt("type");
										msg.sortindex = jmsg
												.getLong("sortindex");
										msgs.add(msg);
									}
								}
							}
							if (callback != null) {
								callback.Success(msgs, iscontinue);
							}

						}
					} else {
						ToastUtils.ShowShort(context, jsobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failure only toasts; the callback is never told.
				ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
				super.onFailure(error, content);
			}
		};

		HttpHelper.SubjectList(responseHandler, startid, querytype, querycount,
				cateid);
	}
}
