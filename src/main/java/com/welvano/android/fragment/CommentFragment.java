/*
 * Shows the signed-in user's comment notifications as a paged list and keeps a local ActiveAndroid
 * copy of them, stored with Type 1 under the user's id. Every resume fetches the first page from
 * "uc/message/list". Scrolling to the end asks for the next page, using the last item's id as
 * startid. Tapping an unread item marks it read on the server and then in the local copy and the
 * adapter; a long press, once confirmed, deletes the item through "uc/message/delete". The field
 * positionItem is set before a read or delete request, and that request's listener reads it when
 * the response comes back.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NotificationActivity;
import com.welvano.android.adapter.CommentListAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.NotiCommentBean;
import com.welvano.android.db.DBNotiComment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.listener.OnListItemLongClickListener;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentFragment extends Fragment implements OnListItemLongClickListener,
		View.OnClickListener, LoadMoreListView.OnLoadMore {
	private LoadMoreListView lv_comment;
	private CommentListAdapter mAdapter;
	private TextView refresh_Textview;
	private TextView refresh_Textview_buttom;
	/**
	 * Server flag telling whether more pages exist. It is set to true in initView, updated by
	 * every successful list response, and it gates loadMore.
	 */
	private boolean iscontinue;
	private Context mContext;
	/**
	 * Starts as the same list object the adapter is built with. A first-load response replaces
	 * this reference, and a load-more response appends to it.
	 */
	private List<DBNotiComment> mCommentList = new ArrayList<DBNotiComment>();
	/**
	 * Index of the row whose read or delete request is in flight. The listeners read it only when
	 * the response arrives, so a second tap made before then changes which row they update.
	 */
	private int positionItem;
	private MyBroadcaseReceiver mReceiver;
	private LinearLayout dialog;
	private RelativeLayout rl_layout;
	LinearLayout no_net_layout;
	RelativeLayout ll_layout;
	private TextView tv_message_info;
	Button btn_reload;
	ImageView iv_imageview;

	/**
	 * Set to true once the view is built and cleared after the first successful list response.
	 */
	public boolean isPrepared;
	/**
	 * Sent to the server and used to choose how a response is merged: 0 is a first load, 1 is
	 * load-more and 2 is a pull refresh, as the branches in LoadDataListener show.
	 */
	private int querytype = 0;
	private int querycount = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment, null);
		initView(view);
		isPrepared = true;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommentFragment");
		// Reloads from the start on every resume, so returning from the article screen refreshes
		// the list. querytype is reset here, so a previous load-more does not carry over.
		querytype = 0;
		loadData(0);
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welvano.android.action.notification_setread");
		// mReceiver is created in initView, called from onCreateView, which runs before onStart in
		// the fragment lifecycle, so it is non-null here. It is unregistered again in onStop.
		mContext.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd("CommentFragment");

	}

	@Override
	public void onStop() {
		super.onStop();
		mContext.unregisterReceiver(mReceiver);
	}

	/**
	 * Reads this user's cached Type 1 rows and shows them; mCommentList is replaced by the query
	 * result before being handed to the adapter.
	 */
	private void loadLocalData() {
		long myuserId = BaseApplication.getInstance().getUserId_2();
		mCommentList = new Select().from(DBNotiComment.class)
				.where("MyUserId=? and Type=?", myuserId, 1).execute();
		mAdapter.setData(mCommentList);
		lv_comment.onLoadComplete();
	}

	private void loadData(long startid) {
		// A value of -1 from getAPNType means no network. The empty placeholder shows only when
		// nothing is listed yet, and the toast shows only for load-more or refresh, so a first
		// load with data already on screen stays silent.
		if (CheckNetUtils.getAPNType(mContext) == -1) {// 无网络
			if (mCommentList.size() == 0) {
				ll_layout.setVisibility(View.GONE);
				no_net_layout.setVisibility(View.VISIBLE);
				iv_imageview.setVisibility(View.VISIBLE);
				btn_reload.setVisibility(View.VISIBLE);
				tv_message_info.setText("没有网络，请稍候重试");
			}
			if (querytype == 1 || querytype == 2) {
				ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
			}
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}

			params.put("type", "1");// 必填
			params.put("querytype", querytype + "");
			params.put("querycount", querycount + "");
			params.put("startid", startid + "");
			// The sign is computed from the map as filled so far, so any parameter added after
			// this line is not covered by it.
			params.put("sign", SignUtil.getFialSign(params));

			UrlBuilder.getInstance().showUrl("uc/message/list", params);
			GsonRequestPost<NotiCommentBean> gsonRequest = new GsonRequestPost<NotiCommentBean>(
					UrlBuilder.getInstance().makeRequest("uc/message/list"),
					NotiCommentBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// The progress view is kept in a field so that LoadDataListener or DataErrorListener
			// can close it.
			dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
		}
	}

	private Response.Listener<NotiCommentBean> LoadDataListener() {
		return new Response.Listener<NotiCommentBean>() {
			@Override
			public void onResponse(NotiCommentBean response) {
				// 延迟1秒后执行onLoadComplete()
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_comment.onLoadComplete();
					}
				}, 1000);
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					if (response.data != null) {
						iscontinue = response.data.iscontinue;
						// 下拉刷新更新数据
						if (querytype != 1) {
							ArrayList<DBNotiComment> mDatas = response.data.datalist;
							long myuserId = BaseApplication.getInstance()
									.getUserId_2();
							// 更新本地库
							new Delete().from(DBNotiComment.class)
									.where("MyUserId=? and Type=?", myuserId, 1)
									.execute();
							// All saves run in one transaction, which commits only because
							// setTransactionSuccessful is called before endTransaction.
							ActiveAndroid.beginTransaction();
							for (DBNotiComment data : mDatas) {
								data.myuserId = myuserId;
								data.type = 1;
								data.save();
								if (data.isreaded == 0) {
									((NotificationActivity) mContext)
											.setCommentReduce(1, 1);
								}
							}
							ActiveAndroid.setTransactionSuccessful();
							ActiveAndroid.endTransaction();
						}

						// 更新列表数据
						if (querytype == 1) {// 加载更多
							mCommentList.addAll(response.data.datalist);
						} else if (querytype == 2) {// 下拉刷新

						} else {// 首次加载
							mCommentList = response.data.datalist;
						}

						// The adapter gets the list again on every response because the first-load
						// branch swaps in a new list object.
						mAdapter.setData(mCommentList);

						isPrepared = false;

						// With no items, the placeholder is shown without the reload button or
						// image, unlike the no-network case.
						if (mCommentList.size() == 0) {
							ll_layout.setVisibility(View.GONE);
							no_net_layout.setVisibility(View.VISIBLE);
							iv_imageview.setVisibility(View.GONE);
							btn_reload.setVisibility(View.GONE);
							tv_message_info.setText("您暂时还没有评论~");
						} else {
							ll_layout.setVisibility(View.VISIBLE);
							no_net_layout.setVisibility(View.GONE);
						}
						// Once the server reports no further pages, the list stops offering
						// load-more.
						if (!iscontinue) {
							lv_comment.finishLoad();
						}
					}
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(mContext, 2);
				} else {
					ToastUtils.ShowShort(mContext, response.message);
				}
			}
		};
	}

	/**
	 * Marks one message as read on the server. When the user is not logged in, the login screen
	 * opens and no request is made.
	 */
	private void setRead(long id) {
		// Only the id is sent. The response handler locates the row through positionItem, which
		// shortClick sets before calling here.
		if (CheckNetUtils.getAPNType(mContext) == -1) {// 无网络
			ToastUtils.ShowShort(mContext, R.string.nonetwork);
		} else {// 有网络
			if (!BaseApplication.getInstance().isLogin()) {
				ShowLoginUtils.goLogin(mContext);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			params.put("accesstoken", BaseApplication.getInstance()
					.getLogin_info().token.accesstoken);

			params.put("type", "1");// 必填
			params.put("id", id + "");
			params.put("sign", SignUtil.getFialSign(params));

			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("uc/message/setreaded"),
					BaseItem.class, null, setReadListener(), DataErrorListener(),
					params);
			BaseApplication.AddRequestToQueue(gsonRequest);
		}
	}

	private Response.Listener<BaseItem> setReadListener() {
		return new Response.Listener<BaseItem>() {
			@Override
			public void onResponse(BaseItem response) {
				// On success the host count is reduced with (1, 2). The cached row is found by
				// CommentId using the id of the item at positionItem; if no such row exists, only
				// the adapter row is marked read.
				if (response.code == 0) {
					((NotificationActivity) mContext).setCommentReduce(1, 2);
					// 更新本地库
					long id = mAdapter.getItem(positionItem).id;
					long MyId = BaseApplication.getInstance().getUserId_2();
					DBNotiComment mComment = new Select().from(DBNotiComment.class)
							.where("MyUserId=? and Type=? and CommentId=?", MyId, 1, id)
							.executeSingle();
					if (mComment != null) {
						mComment.isreaded = 1;
						mComment.save();
					}

					// 更新UI
					mAdapter.setRead(positionItem);
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(mContext, 2);
				} else {
					ToastUtils.ShowShort(mContext, response.message);
				}
			}
		};
	}

	/**
	 * Deletes the message at the given position on the server. Without a login, the login screen
	 * opens and no progress view is shown.
	 */
	private void cancelArticle(int position) {
		if (CheckNetUtils.getAPNType(mContext) == -1) {// 无网络
			ToastUtils.ShowShort(mContext, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
				params.put("type", "1");// 必填
				params.put("id", mAdapter.getItem(position).id + "");
				params.put("sign", SignUtil.getFialSign(params));

				GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
						UrlBuilder.getInstance()
								.makeRequest("uc/message/delete"), BaseItem.class,
						null, connectNetListener(), DataErrorListener(), params);
				BaseApplication.AddRequestToQueue(gsonRequest);
				dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
			} else {
				ShowLoginUtils.goLogin(mContext);
			}
		}
	}

	private Response.Listener<BaseItem> connectNetListener() {
		return new Response.Listener<BaseItem>() {
			@Override
			public void onResponse(BaseItem response) {
				// On success the matching cached row is deleted by CommentId, and the adapter
				// drops the row at positionItem before the empty state is checked.
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					ToastUtils.ShowShort(mContext, response.message);
					// 更新本地库
					long id = mAdapter.getItem(positionItem).id;
					long MyId = BaseApplication.getInstance().getUserId_2();
					new Delete().from(DBNotiComment.class)
							.where("MyUserId=? and Type=? and CommentId=?", MyId,
									1, id).execute();

					// 更新UI
					mAdapter.removeData(positionItem);

					if (mCommentList.size() == 0) {
						ll_layout.setVisibility(View.GONE);
						no_net_layout.setVisibility(View.VISIBLE);
						iv_imageview.setVisibility(View.GONE);
						btn_reload.setVisibility(View.GONE);
						tv_message_info.setText("您暂时还没有评论~");
					} else {
						ll_layout.setVisibility(View.VISIBLE);
						no_net_layout.setVisibility(View.GONE);
					}

				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(mContext, 2);
				} else {
					ToastUtils.ShowShort(mContext, response.message);
				}
			}
		};
	}

	/**
	 * Shared by the list, read and delete requests. It ends the list's loading state, closes the
	 * progress view and shows a generic network toast.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				lv_comment.onLoadComplete();
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(mContext, R.string.network_failed);
			}
		};
	}

	private void initView(View view) {
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);

		lv_comment = (LoadMoreListView) view.findViewById(R.id.lv_notification);
		lv_comment.setLoadMoreListen(this);
		refresh_Textview = (TextView) view.findViewById(R.id.refresh_Textview);
		refresh_Textview_buttom = (TextView) view
				.findViewById(R.id.refresh_Textview_buttom);
		mReceiver = new MyBroadcaseReceiver();

		iscontinue = true;

		// The adapter is built around the current mCommentList, which is empty at this point on a
		// first creation.
		mAdapter = new CommentListAdapter(mCommentList);
		lv_comment.setAdapter(mAdapter);
		mAdapter.setClickListener(this);

		no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout);
		ll_layout = (RelativeLayout) view.findViewById(R.id.ll_layout);
		tv_message_info = (TextView) view.findViewById(R.id.tv_message_info);
		iv_imageview = (ImageView) view.findViewById(R.id.iv_imageview);
		btn_reload = (Button) view.findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);
	}

	/**
	 * positionItem is stored first so that setRead's listener can find the row. The article screen
	 * opens with dataid and href whether or not the read request succeeds.
	 */
	@Override
	public void shortClick(int position) {
		positionItem = position;
		if (mAdapter.getItem(position).isreaded == 0) {
			setRead(mCommentList.get(position).id);// 设置消息已读
		}

		Intent intent = new Intent(getActivity(),
				NewArticleDetailsActivity.class);
		intent.putExtra("articleId", mCommentList.get(position).dataid);
		intent.putExtra("href", mCommentList.get(position).href);
		startActivity(intent);
	}

	/**
	 * positionItem is set only when the user confirms, so a cancelled dialog leaves any earlier
	 * value in place.
	 */
	@Override
	public void longClick(final int position) {
		new AlertDialog(mContext).builder()
				.setMsg("\n确定要删除此评论？\n").setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positionItem = position;
						cancelArticle(position);// 删除评论
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_reload:
				// Reloads from the first page using startid 0.
				loadData(0);
				break;
			default:
				break;
		}
	}

	@Override
	public void loadMore() {
		// The next page starts after the last shown item. For example, if the last id is 57, the
		// request uses querytype 1 and startid 57. The list must hold at least one item when this
		// runs.
		if (iscontinue) {
			querytype = 1;
			// 加载更多
			loadData(mCommentList.get(mCommentList.size() - 1).id);
			LogUtils.logErro("kktest", "加载更多");
		}
	}

	/**
	 * 接收已读广播，刷新列表
	 */
	private class MyBroadcaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.welvano.android.action.notification_setread")) {
				// Only redraws the existing rows; it does not reload from the server or the
				// database.
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
