/*
 * Shows a paged list of doctors for one column, whose id arrives as the intent extra "id", loaded
 * with signed Volley POST requests to "mp/list". It also lets the user open a doctor's detail
 * screen and shows the returned follow state on that row. loadData builds each request from the
 * shared paging fields querytype and startid. The success listener then either replaces the list
 * (querytype 0) or appends to it (querytype 1), and moves startid to the last received id.
 * loadMore switches to appending, and the reload button resets all three paging fields to the
 * first-page state before calling loadData.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.RightDoctorListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddAttentionBean;
import com.welvano.android.bean.AddAttentionBean.Datalist;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;
import com.welvano.android.view.LoadMoreListView.OnLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 添加关注
 */

public class AddAttentionActivity extends BaseActivity implements
		OnClickListener, OnLoadMore {

	private LoadMoreListView lv_view;
	private RightDoctorListAdapter rightDoctorListAdapter;
	/**
	 * Column id read from the intent extra "id"; it is 0 when the extra is missing, and it is sent
	 * as "cateid".
	 */
	private int cateid;
	private ArrayList<Datalist> mData;// 医生列表的数据集合
	/**
	 * Set to 1 by loadMore and back to 0 only by the reload button, so after the first load-more
	 * it stays 1.
	 */
	private int querytype;// 操作类型：0重新加载，1上拉加载
	/**
	 * Id of the last doctor received so far, sent so the server continues after it; 0 asks for the
	 * start.
	 */
	private long startid;// 起始医生的id
	protected boolean iscontinue;// 是否有续
	/**
	 * Row that opened the detail screen, kept so onActivityResult can update the same mData entry.
	 */
	protected int checkedItemt;// 当前点击的医生位置
	private LinearLayout showDialog;
	private RelativeLayout rl_layout;
	protected int viewHeight;
	private Button btn_reload;// 重新加载
	private LinearLayout no_net_layout;// 无网络布局文件
	private ImageView iv_image;// 图片
	private TextView tv_add_attention;
	private TextView tv_message_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addattention);
		cateid = getIntent().getIntExtra("id", 0);// 栏目id
		mData = new ArrayList<Datalist>();
		querytype = 0;
		startid = 0;
		iscontinue = true;
		initView();
		loadData();
	}

	private void loadData() {
		// An APN type of -1 is handled as no connection: the error layout replaces the list and no
		// request is made.
		if (CheckNetUtils.getAPNType(this) == -1) {
			no_net_layout.setVisibility(View.VISIBLE);
			lv_view.setVisibility(View.GONE);
			iv_image.setVisibility(View.VISIBLE);
			btn_reload.setVisibility(View.VISIBLE);
			tv_add_attention.setVisibility(View.GONE);
			tv_message_info.setText("没有网络，请稍候重试");
			// Ends the list's loading state after 100 ms, even though nothing was requested, so a
			// pending load-more does not stay open.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_view.onLoadComplete();
				}
			}, 100);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// The access token is added only for a logged-in user; anonymous requests go without
			// it.
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			params.put("cateid", cateid + "");
			params.put("querytype", querytype + "");
			params.put("querycount", "10");
			params.put("startid", startid + "");
			// The sign is computed from the map as filled up to this point, so every parameter
			// must be put before this line.
			params.put("sign", SignUtil.getFialSign(params));
			// 日志中不输出访问令牌
			Map<String, String> logParams = new HashMap<String, String>(params);
			logParams.remove("accesstoken");
			String url = UrlBuilder.getInstance().showUrl("mp/list", logParams);
			LogUtils.logErro("kktest", url);

			GsonRequestPost<AddAttentionBean> gsonRequest = new GsonRequestPost<AddAttentionBean>(
					UrlBuilder.getInstance().makeRequest("mp/list"),
					AddAttentionBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// 显示进度条dialog
			showDialog = ProgressDialogUtils.showDialog(
					getApplicationContext(), rl_layout);
		}
	}

	private void initView() {
		tv_add_attention = (TextView) findViewById(R.id.tv_add_attention);
		tv_message_info = (TextView) findViewById(R.id.tv_message_info);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		iv_image = (ImageView) findViewById(R.id.iv_imageview);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加关注");
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		lv_view = (LoadMoreListView) findViewById(R.id.lv_view);
		lv_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks on positions not backed by mData are ignored.
				if (mData.size() > position) {
					Intent intent = new Intent(AddAttentionActivity.this,
							DoctorDetailActivity.class);
					intent.putExtra("doctorId", mData.get(position).id);
					checkedItemt = position;
					// Request code 100; onActivityResult matches the result code 100, not this
					// request code.
					startActivityForResult(intent, 100);
				}
			}
		});
		lv_view.setLoadMoreListen(this);
		rightDoctorListAdapter = new RightDoctorListAdapter(
				AddAttentionActivity.this, "ChooseAttention", rl_layout, false);
		lv_view.setAdapter(rightDoctorListAdapter);
		findViewById(R.id.ll_back).setOnClickListener(this);
	}

	private Response.Listener<AddAttentionBean> LoadDataListener() {
		return new Listener<AddAttentionBean>() {
			@Override
			public void onResponse(AddAttentionBean response) {
				no_net_layout.setVisibility(View.GONE);
				lv_view.setVisibility(View.VISIBLE);
				iv_image.setVisibility(View.GONE);
				btn_reload.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_view.onLoadComplete();
					}
				}, 100);
				LogUtils.logErro("kktest", response.message + "~~~~~");
				LogUtils.logErro("kktest", response.code + "!!!!!");
				// 取消dialog
				ProgressDialogUtils.Close(showDialog, rl_layout);

				if (response.code == 0) {
					iscontinue = response.data.iscontinue;
					// An empty page leaves startid and mData unchanged, though iscontinue has
					// already been updated.
					if (response.data.datalist.size() != 0) {
						// Example: a page with ids 31 to 40 sets startid to 40 for the next
						// load-more.
						startid = response.data.datalist.get(response.data.datalist
								.size() - 1).id;
						// A first-page load replaces the old rows; a load-more appends to them.
						if (querytype == 0)
							mData.clear();
						mData.addAll(response.data.datalist);
						rightDoctorListAdapter.setData(mData);
						rightDoctorListAdapter.notifyDataSetChanged();

						if (querytype == 0) {
							// After one second the adapter is reattached, and the load-more footer
							// is set from the size: 8 doctors call stopLoadMore, 10 call
							// continueLoadMore.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									lv_view.setAdapter(rightDoctorListAdapter);

									if (mData.size() < 9) {
										lv_view.stopLoadMore();
									} else {
										lv_view.continueLoadMore();
									}
								}
							}, 1000);
						}
					}
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(AddAttentionActivity.this, 2);
				} else {
					ToastUtils.ShowShortCenter(
							AddAttentionActivity.this.getApplicationContext(),
							response.message);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Ends the list's loading state the same way as the success path, so a failed
				// load-more can be retried.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_view.onLoadComplete();
					}
				}, 100);
				// 取消dialog
				ProgressDialogUtils.Close(showDialog, rl_layout);
				LogUtils.logErro("kktest", error.toString());
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			AddAttentionActivity.this.finish();
			break;
		case R.id.btn_reload://重新加载
			// Restores the first-page state, so the next response replaces the list.
			querytype = 0;
			startid = 0;
			iscontinue = true;
			loadData();
			break;
		}
	}

	@Override
	public void loadMore() {
		// iscontinue comes from the last successful response; when it is false, the end message is
		// shown and no request is sent.
		if (!iscontinue) {
			lv_view.finishLoad("没有更多医生了");
		} else {
			lv_view.setText("正在努力加载中");
			querytype = 1;
			loadData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a detail screen that returns data with result code 100 changes the row.
		if (data != null) {
			switch (resultCode) {
			case 100:
				boolean isattention = data.getBooleanExtra("isattention", false);// 是否已关注
				if (isattention) {
					// isfollow is stored as 1 for followed and 0 for not followed, then the
					// adapter redraws.
					mData.get(checkedItemt).isfollow = 1;
				} else {
					mData.get(checkedItemt).isfollow = 0;
				}

				rightDoctorListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

}
