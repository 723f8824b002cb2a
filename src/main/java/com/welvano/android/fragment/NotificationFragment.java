/*
 * Shows the signed-in user's notifications of type 2, fetched from the "uc/message/list" endpoint
 * in pages of querycount rows. Each non-paging reply also overwrites this user's type-2 rows in
 * the local ActiveAndroid table. Tapping a row marks it read on the server if needed and opens
 * NotificationDetailActivity with the row's href. A confirmed long-press deletes the row on the
 * server, in the cache and in the adapter. The field querytype steers how a list reply is merged,
 * and positionItem tells the read and delete reply listeners which row they act on. The field
 * iscontinue gates loadMore.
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
import android.widget.AdapterView;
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
import com.welvano.android.activity.NotificationActivity;
import com.welvano.android.activity.NotificationDetailActivity;
import com.welvano.android.adapter.NotificationListAdapter;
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
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: NotificationFragment
 * @Description:消息列表
 */
public class NotificationFragment extends Fragment implements OnListItemLongClickListener, View.OnClickListener,
		LoadMoreListView.OnLoadMore {
	/**
	 * Progress view from the most recent ProgressDialogUtils.showDialog call; the success or error
	 * listener of that request closes it.
	 */
	private LinearLayout dialog;
	private Context mContext;
	private TextView refresh_Textview;// 顶部刷新
	private TextView refresh_Textview_buttom;// 底部刷新
	private RelativeLayout rl_layout;
	private LoadMoreListView lv_notification;
	/**
	 * Adapter rows are read by index from this list in the click handlers. It is appended to on
	 * load-more and replaced by the reply's list on a full reload.
	 */
	private List<DBNotiComment> mCommentList =new ArrayList<DBNotiComment>();// 数据源
	private NotificationListAdapter mAdapter;
	private MyBroadcaseReceiver mReceiver;
	/**
	 * Sent to the server as "querytype". A value of 1 appends the reply, 2 leaves the list as it
	 * is, and any other value replaces the list and the cache.
	 */
	private int querytype = 0;// 0为初始进入，1为加载更多
	private int querycount = 20;
	/**
	 * Copied from the last successful list reply; loadMore requests nothing while this is false.
	 */
	private boolean iscontinue;
	/**
	 * Adapter index read by the read and delete reply listeners, so it must be set before either
	 * request is sent.
	 */
	private int positionItem;// 点击或长按的条目位置

	LinearLayout no_net_layout; // 没有网络的时候整个没有网络布局
	RelativeLayout ll_layout;
	ImageView iv_imageview; // 没有网络和没有数据的时候上面的图片
	private TextView tv_message_info; // 没有网络和没有数据的时候下面的提示文字
	Button btn_reload; // 重新加载

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views and listeners are wired in initView, which also sets mContext, mReceiver and
		// mAdapter before onStart and onResume use them.
		View view = inflater.inflate(R.layout.fragment_comment, null);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NotificationFragment");
		// Every resume resets to a full reload from start id 0, so the list is refetched after
		// returning from the detail screen.
		querytype = 0;
		loadData(0);
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NotificationFragment");
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welvano.android.action.notification_setread");

		// This registration is paired with the unregister call in onStop, so the receiver is only
		// active between onStart and onStop.
		mContext.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		mContext.unregisterReceiver(mReceiver);
	}

	/**
	 * @Description:初始化加载本地数据
	 */
	private void loadLocalData() {
		long userId = BaseApplication.getInstance().getUserId_2();
		// Selects the cached rows for this user with Type 2, which is the same filter used when
		// the list reply rewrites the cache.
		mCommentList = new Select().from(DBNotiComment.class).where("MyUserId=? and Type=?", userId, 2).execute();
		mAdapter.setData(mCommentList);
	}

	/**
	 * @Description:请求网络
	 */
	private void loadData(long startid) {
		if (CheckNetUtils.getAPNType(mContext) == -1) {
			// The no-network page replaces the list only when nothing is loaded yet, so rows
			// already on screen stay visible.
			if (mCommentList.size() == 0) {
				ll_layout.setVisibility(View.GONE);
				no_net_layout.setVisibility(View.VISIBLE);
				iv_imageview.setVisibility(View.VISIBLE);
				btn_reload.setVisibility(View.VISIBLE);
				tv_message_info.setText("没有网络，请稍候重试");
			}
			// The toast appears only for paging or querytype 2 loads; a plain reload relies on the
			// no-network page instead.
			if (querytype == 1 || querytype == 2) {
				ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
			}
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			params.put("type", "2");
			params.put("querytype", querytype + "");
			params.put("querycount", querycount + "");
			params.put("startid", startid + "");
			// The sign is computed last, over the default parameters, the token and the query
			// fields, so any parameter added after this line is not covered by it.
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<NotiCommentBean> gsonRequest = new GsonRequestPost<NotiCommentBean>(
					UrlBuilder.getInstance().makeRequest("uc/message/list"), NotiCommentBean.class, null,
					LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// The dialog is shown after the request is queued. LoadDataListener or
			// DataErrorListener closes it.
			dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
		}
	}

	private Response.Listener<NotiCommentBean> LoadDataListener() {
		return new Response.Listener<NotiCommentBean>() {

			@Override
			public void onResponse(NotiCommentBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// The load-more footer is released one second (1000 ms) after the reply,
				// independent of how the reply is handled.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_notification.onLoadComplete();
					}
				}, 1000);

				if (response.code == 0) {
					if (response.data != null) {
						iscontinue = response.data.iscontinue;
						// Any reply that is not load-more deletes this user's type-2 cache and
						// saves the returned page in one transaction, so the cache holds only the
						// latest first page.
						if (querytype != 1) {
							ArrayList<DBNotiComment> comments =response.data.datalist;
							long userId = BaseApplication.getInstance().getUserId_2();
							new Delete().from(DBNotiComment.class).where("MyUserId=? and Type=?", userId, 2).execute();
							ActiveAndroid.beginTransaction();
							for (DBNotiComment comment : comments) {
								// These fields are stamped so that the MyUserId and Type filters
								// used by the queries here match the saved rows.
								comment.myuserId = userId;
								comment.type = 2;
								comment.save();
								// Each unread row in the page triggers setNoti(1, 1) on the host,
								// which must be a NotificationActivity for this cast to succeed.
								if (comment.isreaded == 0) {
									((NotificationActivity) mContext).setNoti(1, 1);
								}
							}
							ActiveAndroid.setTransactionSuccessful();
							ActiveAndroid.endTransaction();
						}
						// With 20 rows shown and a load-more reply of 20, the list grows to 40; a
						// full reload swaps in the reply's list object instead.
						if (querytype == 1) {
							ViewUtils.textViewAnimation(refresh_Textview_buttom, "加载完成" + response.data.currentcount
									+ "条数据", 1);
							mCommentList.addAll(response.data.datalist);
						} else if (querytype == 2) {

						} else {
							mCommentList = response.data.datalist;
						}
						// The list is passed again because a full reload replaced the reference
						// held by this fragment.
						mAdapter.setData(mCommentList);

						// 如果没数据就显示另一个图
						if (mCommentList.size() == 0) {
							ll_layout.setVisibility(View.GONE);
							no_net_layout.setVisibility(View.VISIBLE);
							iv_imageview.setVisibility(View.GONE);
							btn_reload.setVisibility(View.GONE);
							tv_message_info.setText("您暂时还没有通知~");
						} else {
							ll_layout.setVisibility(View.VISIBLE);
						}

						// When the server reports no further pages, the list view is told to stop
						// offering load-more.
						if (!iscontinue) {
							lv_notification.finishLoad();
						}

					}

				} else if (response.code == 10001 || response.code == 10002) {
					// Codes 10001 and 10002 send the user to the login prompt instead of showing
					// the message.
					ShowLoginUtils.showLogin(mContext, 2);
				} else {
					ToastUtils.ShowShort(mContext, response.message);
				}
			}
		};
	}

	/**
	 * @Description:将通知标记为已读
	 */
	private void setRead(long id) {
		if (CheckNetUtils.getAPNType(mContext) == -1) {
			ToastUtils.ShowShort(mContext, R.string.nonetwork);
		} else {
			// Unlike loadData, marking read needs a login; without one the user is sent to login
			// and no request is made.
			if (!BaseApplication.getInstance().isLogin()) {
				ShowLoginUtils.goLogin(mContext);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			params.put("type", "2");
			params.put("id", id + "");
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance()
					.makeRequest("uc/message/setreaded"), BaseItem.class, null, setReadListener(), DataErrorListener(),
					params);
			BaseApplication.AddRequestToQueue(gsonRequest);
		}
	}

	private Response.Listener<BaseItem> setReadListener() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				// The success path updates the host's badge, then the cached row and then the
				// adapter row, all located through positionItem as it stands when the reply
				// arrives.
				if (response.code == 0) {
					LogUtils.logErro("kktest", response.message);
					((NotificationActivity)mContext).setNoti(1, 2);
					long commentId = mAdapter.getItem(positionItem).id;
					long userId = BaseApplication.getInstance().getUserId_2();
					DBNotiComment modal = new Select().from(DBNotiComment.class)
							.where("MyUserId=? and Type=? and CommentId=?", userId, 2, commentId)
							.executeSingle();
					// The row can be absent from the cache, for example when it came from a
					// load-more page, because those pages are never saved.
					if (modal != null) {
						modal.isreaded = 1;
						modal.save();
					}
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
	 * @Description:删除通知
	 */
	private void cancelArticle(int position) {
		if (CheckNetUtils.getAPNType(mContext) == -1) {
			ToastUtils.ShowShort(mContext, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
				params.put("type", "2");
				// The server id is taken from the adapter item at the given position. The reply
				// listener then finds the row through positionItem, which longClick sets to the
				// same value.
				params.put("id", mAdapter.getItem(position).id + "");
				params.put("sign", SignUtil.getFialSign(params));
				GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance()
						.makeRequest("uc/message/delete"), BaseItem.class, null, connectNetListener(),
						DataErrorListener(), params);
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
				// A successful delete removes the matching cached row and then the adapter row,
				// and shows the empty state if the list is left with no rows.
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					ToastUtils.ShowShort(mContext, response.message);
					long commentId = mAdapter.getItem(positionItem).id;
					long userId = BaseApplication.getInstance().getUserId_2();
					new Delete().from(DBNotiComment.class).where("MyUserId=? and Type=? and CommentId=?", userId, 2, commentId)
							.execute();

					mAdapter.removeData(positionItem);
					// 如果没数据就显示另一个图
					if (mCommentList.size() == 0) {
						ll_layout.setVisibility(View.GONE);
						no_net_layout.setVisibility(View.VISIBLE);
						iv_imageview.setVisibility(View.GONE);
						btn_reload.setVisibility(View.GONE);
						tv_message_info.setText("您暂时还没有通知~");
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
	 * One error listener is shared by the list, read and delete requests. It closes the current
	 * progress view and shows a generic network-failure toast.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(mContext, R.string.network_failed);
			}
		};
	}

	/**
	 * 实例化控件
	 */
	private void initView(View view) {
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
		lv_notification = (LoadMoreListView) view.findViewById(R.id.lv_notification);
		lv_notification.setLoadMoreListen(this);
		refresh_Textview = (TextView) view.findViewById(R.id.refresh_Textview);
		refresh_Textview_buttom = (TextView) view.findViewById(R.id.refresh_Textview_buttom);
		// Every later request, toast and NotificationActivity cast uses this context, taken from
		// the host activity when the view is created.
		mContext = getActivity();
		mReceiver = new MyBroadcaseReceiver();
		// The adapter starts on the same list instance that this fragment holds.
		mAdapter = new NotificationListAdapter(mCommentList);
		lv_notification.setAdapter(mAdapter);
		mAdapter.setListItemClickListener(this);
		lv_notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view's position is shifted down by one to get the adapter index; for
				// example, a tap at position 3 acts on item 2.
				positionItem = position - 1;
				if (mAdapter.getItem(position - 1).isreaded == 0) {
						// Only unread rows trigger a server call; the detail screen opens in every
						// case.
						setRead(mCommentList.get(position - 1).id);
				}
				Intent intent = new Intent(getActivity(), NotificationDetailActivity.class);
				intent.putExtra("href", mCommentList.get(position - 1).href);
				startActivity(intent);
			}
		});
		//没有网络时的布局
		no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout);
		ll_layout = (RelativeLayout) view.findViewById(R.id.ll_layout);
		tv_message_info = (TextView) view.findViewById(R.id.tv_message_info);
		iv_imageview = (ImageView) view.findViewById(R.id.iv_imageview);
		btn_reload = (Button) view.findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);
	}

	@Override
	public void shortClick(int position) {
		// Positions from the adapter's own click callback are already adapter indexes, so no
		// offset is applied here.
		this.positionItem = position;

		if (mAdapter.getItem(position).isreaded == 0) {
			setRead(mCommentList.get(position).id);
		}

		Intent intent = new Intent(getActivity(), NotificationDetailActivity.class);
		intent.putExtra("href", mCommentList.get(position).href);
		startActivity(intent);

	}

	@Override
	public void longClick(final int position) {
		new AlertDialog(mContext).builder().setMsg("\n" + "确定要删除此通知信息？" + "\n").setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// positionItem is set only when the user confirms, so cancelling leaves
						// any earlier value in place.
						positionItem = position;
						cancelArticle(position);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reload:
			// A reload is a full query from start id 0, which also rewrites the cache.
			querytype = 0;
			loadData(0);
			break;

		default:
			break;
		}
	}

	/**
	 * @Description:广播
	 */
	private class MyBroadcaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.welvano.android.action.notification_setread")) {
				// The broadcast only redraws the current rows; no data is fetched.
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void loadMore() {
		if (iscontinue) {
			querytype = 1;
			// The id of the last row shown is sent as the start id for the next page.
			loadData(mCommentList.get(mCommentList.size() - 1).id);
			LogUtils.logErro("kktest", "加载更多");

		}
	}

}
