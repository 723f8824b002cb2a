/*
 * Shows the signed-in user's folders (病历夹) in a paged list, fetched in pages of querycount items
 * from "uc/dossier/list" through Volley POST requests. loadData builds signed parameters from the
 * shared paging state (querytype, startid, firstid, lastid). The response listener appends the
 * page and records its first and last ids, so the next load-more can start after lastid. A long
 * press confirms and then deletes an item through "uc/dossier/delete", keeping its index in
 * deletePosition for the response. Coming back from the add or edit screen with result code 1 or 2
 * clears the list and reloads it from the start.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.FolderAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.FolderBean;
import com.welvano.android.bean.FolderBean.FolderItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click handler, the adapter's item-click listener and the list's load-more
 * callback.
 */
public class FolderActivity extends BaseActivity implements
		OnClickListener, FolderAdapter.MsgCenterListener, LoadMoreListView.OnLoadMore {
	private FolderAdapter folderAdapter;
	private TextView tv_title;
	private LinearLayout ll_back;
	private ArrayList<FolderItem> datalist;
	private LoadMoreListView lv_view;
	private LinearLayout no_net_layout;
	private TextView btn_confirm;
	/**
	 * Server flag saying whether more pages exist. It is false until the first response arrives,
	 * and loadMore only asks for another page while it is true.
	 */
	protected boolean iscontinue;
	/**
	 * Any value other than 0 or 1 takes the firstid branch in loadData.
	 */
	private int querytype;  //1加载更多 0 刷新 2下拉刷新
	private LinearLayout dialog;
	Button btn_reload;
	/**
	 * Id of the first item of the last refresh page; sent as startid when querytype is neither 0
	 * nor 1.
	 */
	protected int firstid;
	/**
	 * Id of the last loaded item. For example, a page ending with id 31 makes the next load-more
	 * send startid 31.
	 */
	protected int lastid;
	protected String stringDate;
	private int startid;
	RelativeLayout ll_layout;
	private TextView refresh_Textview, refresh_Textview_buttom;
    private RelativeLayout rl_layout;
    private int querycount=10;
	/**
	 * Index chosen for deletion, read back by DeleteDataListener once the server confirms.
	 */
	private int deletePosition;
	private TextView tv_message_info;
	ImageView iv_imageview;
	/**
	 * Measured list height, which loadMore uses to pick its end-of-list message.
	 */
	int viewHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_folder);

		datalist = new ArrayList<FolderItem>();
		querytype = 0;
		startid = 0;
		initView();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the list height after each layout pass so loadMore has a measured value to
		// compare against.
		ViewTreeObserver viewTreeObserver = lv_view.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				viewHeight = lv_view.getMeasuredHeight();
			}
		});
	}

	/** 获取数据;querytype 0,刷新 1加载更多 */

	private void loadData() {
		/** 检查网络 */
		if (CheckNetUtils.getAPNType(this) == -1) // APNType是否为-1，则网络是否不可用
		{
			// Offline: the content is hidden and the no-network panel with its reload button is
			// shown instead.
			ll_layout.setVisibility(View.GONE);
			no_net_layout.setVisibility(View.VISIBLE);
			iv_imageview.setVisibility(View.VISIBLE);
			btn_reload.setVisibility(View.VISIBLE);
			tv_message_info.setText("没有网络，请稍候重试");

			// Paging loads also stop the footer spinner and show a toast; a first load relies on
			// the panel alone.
			if (querytype == 1 || querytype == 2) {
				lv_view.onLoadComplete();
				ToastUtils.ShowShort(FolderActivity.this, R.string.nonetwork);
			}
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// Without a login no request is sent and the login screen opens instead.
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
				params.put("querytype", querytype+"");
				params.put("querycount", querycount + "");
				// querytype 0 starts from startid (0 after a reset), 1 continues after lastid, and
				// anything else starts from firstid.
				if (querytype == 0) {
					params.put("startid", startid + "");
				} else if (querytype == 1) {
					params.put("startid", lastid + "");
				} else {// 下拉刷新
					params.put("startid", firstid + "");
				}
				// The sign is computed last, so it covers every parameter put before it.
				params.put("sign", SignUtil.getFialSign(params));
				// 日志中不输出 accesstoken
				Map<String, String> logParams = new HashMap<String, String>(params);
				logParams.remove("accesstoken");
				LogUtils.logErro("kktest",
						UrlBuilder.getInstance().showUrl("uc/dossier/list",
								logParams));
				GsonRequestPost<FolderBean> gsonRequest = new GsonRequestPost<FolderBean>(
						UrlBuilder.getInstance().makeRequest("uc/dossier/list"),
						FolderBean.class, null, LoadDataListener(),
						DataErrorListener(), params);
				BaseApplication.AddRequestToQueue(gsonRequest);

				// Only a full refresh shows the blocking progress dialog; load-more relies on the
				// list footer.
				if (querytype == 0) {
					dialog = ProgressDialogUtils.showDialog(this, rl_layout);
				}
			}else{
				ShowLoginUtils.goLogin(FolderActivity.this);
			}
		}
	}

	private void initView() {
		rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);
		refresh_Textview = (TextView) findViewById(R.id.refresh_Textview);
		refresh_Textview_buttom = (TextView) findViewById(R.id.refresh_Textview_buttom);
		btn_confirm = (TextView) findViewById(R.id.btn_confirm);
		tv_message_info = (TextView) findViewById(R.id.tv_message_info);
		iv_imageview = (ImageView) findViewById(R.id.iv_imageview);
		btn_confirm.setText("新增");
		btn_confirm.setVisibility(View.VISIBLE);
		ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		btn_confirm.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("病历夹");

		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		ll_back.setOnClickListener(this);

		/** 设置上拉加载更多 */
		lv_view = (LoadMoreListView) findViewById(R.id.lv_view);
		lv_view.setLoadMoreListen(this);
		folderAdapter = new FolderAdapter(this);
		// The adapter gets this same datalist instance, so adding to it followed by
		// notifyDataSetChanged is enough to update the rows.
		folderAdapter.setData(datalist);
		folderAdapter.setListener(this);
		lv_view.setAdapter(folderAdapter);

		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);

	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_confirm:
			if (CheckNetUtils.getAPNType(this) == -1) {
				ToastUtils.ShowShort(FolderActivity.this, R.string.nonetwork);
			} else {
				Intent intent = new Intent(FolderActivity.this,
						AddFolderActivity.class);
				// Opens the add screen with request code 1. onActivityResult switches on the
				// returned result code, not on this value.
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.btn_reload:
			loadData();
			break;
		default:
			break;
		}

	}

	/** 设置数据 */
	private Listener<FolderBean> LoadDataListener() {

		return new Listener<FolderBean>() {

			@Override
			public void onResponse(FolderBean response) {
				// The dialog and the footer state are cleared for every response, whatever its
				// code.
				ProgressDialogUtils.Close(dialog, rl_layout);
				lv_view.onLoadComplete();
				if (response.code == 0) {
					LogUtils.logErro("kktest", response.data.datalist.size()+"");
					iscontinue = response.data.iscontinue;
					// An empty page leaves the list, firstid and lastid unchanged and only updates
					// iscontinue.
					if (response.data.datalist.size() != 0) {

						// Load-more moves only lastid forward. Any other query also resets firstid
						// to the first item of the page.
						if (querytype == 1) {// 加载更多
							lastid = response.data.datalist.get(
									response.data.datalist.size() - 1).id;
							datalist.addAll(response.data.datalist);
						} else {
							firstid = response.data.datalist.get(0).id;
							lastid = response.data.datalist.get(
									response.data.datalist.size() - 1).id;
							datalist.addAll(response.data.datalist);
						}
						folderAdapter.setData(datalist);
						folderAdapter.notifyDataSetChanged();
						
					}
				} else if (response.code == 10001 || response.code == 10002) {
					// 10001 and 10002 make the login prompt appear instead of a message toast.
					ShowLoginUtils.showLogin(FolderActivity.this, 2);
				} else {
					ToastUtils.ShowShort(getApplicationContext(),
							response.message);
				}
				/** 当没有数据时的处理 */

				if (datalist.size() == 0) {
					// Whether the list is empty is decided from the whole accumulated list, not
					// from this page alone. The no-network panel is reused for the empty state,
					// with its image and reload button hidden.
					ll_layout.setVisibility(View.GONE);
					no_net_layout.setVisibility(View.VISIBLE);
					iv_imageview.setVisibility(View.GONE);
					btn_reload.setVisibility(View.GONE);
					tv_message_info.setText("您暂时还没有创建病历夹");
				} else {
					ll_layout.setVisibility(View.VISIBLE);
					no_net_layout.setVisibility(View.GONE);
					iv_imageview.setVisibility(View.VISIBLE);
					btn_reload.setVisibility(View.VISIBLE);
				}

			}
		};
	}

	/** 请求失败 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				lv_view.onLoadComplete();
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	// 点击item
	@Override
	public void shortClick(int position) {
		Intent intent = new Intent(FolderActivity.this,
				EditFolderActivity.class);
		// Passes the tapped folder's id to the edit screen, using request code 2.
		intent.putExtra("id", datalist.get(position).id);
		startActivityForResult(intent,
				2);
	}

	// 长按item
	@Override
	public void longClick(int position) {
		showDialog(Integer.valueOf(position));
	}

	public void showDialog(final Integer position) {
		// The negative button does nothing beyond the dialog's own dismissal; only the positive
		// button calls delete.
		new AlertDialog(this).builder().setTitle("确认删除此病历\n")
				.setCancelable(true)
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						delete(position);
					}
				}).setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();

	}

	protected void delete(final Integer position) {
		if (CheckNetUtils.getAPNType(this) == -1) // APNType是否为-1，则网络是否不可用
		{
			ToastUtils.ShowShort(FolderActivity.this, R.string.nonetwork);

		} else {
			/** 参数 */
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}else{
				ShowLoginUtils.goLogin(FolderActivity.this);
			}
			// The index is saved before the request so the success listener knows which row to
			// remove.
			deletePosition = position;
			params.put("id", datalist.get(position).id+"");
			params.put("sign", SignUtil.getFialSign(params));

			// 日志中不输出 accesstoken
			Map<String, String> logParams = new HashMap<String, String>(params);
			logParams.remove("accesstoken");
			LogUtils.logErro("kktest",
					UrlBuilder.getInstance().showUrl(
							"uc/dossier/delete", logParams));
			/** 发送请求 */
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest(
							"uc/dossier/delete"), BaseItem.class, null,
					DeleteDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// Closed by DeleteDataListener on success, or by DataErrorListener on failure.
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Listener<BaseItem> DeleteDataListener() {

		return new Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(getApplicationContext(), response.message);
				if (response.code == 0) {
					// Removes the row only after the server reports code 0; any other code leaves
					// the list as it is.
					datalist.remove(deletePosition);
					folderAdapter.setData(datalist);
					folderAdapter.notifyDataSetChanged();
					// The empty state is shown only when no rows remain and the server has said
					// there are no further pages.
					if (datalist.size() == 0 && !iscontinue) {
						ll_layout.setVisibility(View.GONE);
						no_net_layout.setVisibility(View.VISIBLE);
						iv_imageview.setVisibility(View.GONE);
						btn_reload.setVisibility(View.GONE);
						tv_message_info.setText("您暂时还没有创建病历夹");
					}
				}else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(FolderActivity.this, 2);
				}

			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// Both result codes trigger the same full reset: clear the list, allow paging again, then
		// refresh from startid 0.
		switch (resultCode) {
		case 1:
			// A fresh list replaces the old one and is handed to the adapter at once via setData.
			datalist = new ArrayList<FolderItem>();
			folderAdapter.setData(datalist);
			folderAdapter.notifyDataSetChanged();
			// Set true so load-more stays allowed until the fresh response reports the real value.
			iscontinue=true;
			firstid=0;
			querytype=0;
			startid=0;
			loadData();
			break;
		case 2:
			datalist = new ArrayList<FolderItem>();
			folderAdapter.setData(datalist);
			folderAdapter.notifyDataSetChanged();
			iscontinue=true;
			firstid=0;
			querytype=0;
			startid=0;
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadMore() {
		// With no more pages, the footer shows a "no more" text only when the rows fill the
		// measured height; otherwise it shows a blank.
		if (!iscontinue) {
			if(Utils.isFullScreen(lv_view, viewHeight)){//充满屏幕
				lv_view.finishLoad("没有更多病历");
			}else{
				lv_view.finishLoad(" ");
			}
			
		} else {
			lv_view.setText("正在努力加载中");
			querytype = 1;
			loadData();
		}
	}
}
