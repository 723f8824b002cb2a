/*
 * Shows a paged, pull-to-refresh list of topics from discussion/list and opens TopicActivity for a
 * tapped row. Every fetch goes through loadData, and the querytype field chooses what it does: 0
 * replaces the list, 1 appends the page after the last loaded id, and 2 prepends items before the
 * first id. The pull-to-refresh handler sets 2, or 0 for the automatic refresh started in
 * initView. loadMore sets 1 while iscontinue holds. The response listener merges results into
 * mData under the same querytype, then after a short delay ends both the refresh header and the
 * load-more footer.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.TopListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.TopicListBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 话题列表
 * 
 */

public class TopicListActivity extends BaseActivity implements
		View.OnClickListener, LoadMoreListView.OnLoadMore {

	private LoadMoreListView lv_view;
	private TopListAdapter topListAdapter;
	private Button btn_reload;
	private RelativeLayout ll_layout;
	private LinearLayout no_net_layout;
	/**
	 * Rows in display order. Type 1 appends to it, type 2 inserts at the front, and type 0
	 * replaces the reference with the server's list. The adapter is given the current reference
	 * after each change.
	 */
	private ArrayList<TopicListBean.Datalist> mData;
	/**
	 * 当前查询的类型 0:首次加载 1:加载更多 2:下拉刷新
	 */
	private int querytype;
	/**
	 * Taken from the server on first-load and load-more replies. While false, loadMore does
	 * nothing and the end-of-list text is shown.
	 */
	protected boolean iscontinue;
	/**
	 * Not assigned in this class, so first loads send its default of 0.
	 */
	private int startid;
	private int lastid;
	/**
	 * Recomputed from mData before each refresh request and updated from each non-empty refresh
	 * reply.
	 */
	private int firstid;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * True only until the first onRefreshBegin runs, so the automatic refresh loads with querytype
	 * 0 and later manual pulls use 2.
	 */
	private boolean isautoRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		mData = new ArrayList<TopicListBean.Datalist>();
		initView();
	}

	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("热门话题");
		ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			};
		});
		lv_view = (LoadMoreListView) findViewById(R.id.lv_view);
		topListAdapter = new TopListAdapter(this);
		lv_view.setAdapter(topListAdapter);
		lv_view.setLoadMoreListen(this);
		lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or beyond mData.size() are ignored, so only real data rows open a
				// topic.
				if (position < mData.size()) {
					Intent intent = new Intent(TopicListActivity.this,
							TopicActivity.class);
					// The id is sent as a long extra, so the receiving screen has to read it with
					// a long getter.
					intent.putExtra("id", (long) mData.get(position).id);
					intent.putExtra("isHideHistory", true);
					startActivity(intent);
				}
			}
		});
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mPtrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The first, automatic run sends querytype 0 and clears isautoRefresh
						// after calling loadData; every later pull sends 2.
						if (!isautoRefresh) {
							querytype = 2;
						} else {
							querytype = 0;
						}
						loadData();
						isautoRefresh = false;
					}
				}, 100);
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// ListView支持顶部刷新
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lv_view, header);
			}
			@Override
			public void onScrollY() {
			}
		});

		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the library starts refreshing when the user releases past the
		// 1.2× header threshold, not while still pulling.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// Set before autoRefresh is posted so that the first onRefreshBegin treats it as a first
		// load.
		isautoRefresh = true;
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);
	}

	private void loadData() {
		if (CheckNetUtils.getAPNType(this) == -1) {
			// Only a first load switches to the no-network panel; a failed refresh or page load
			// keeps the current list visible.
			if (querytype == 0) {
				no_net_layout.setVisibility(View.VISIBLE);
				ll_layout.setVisibility(View.GONE);
			}
			// Even with no request, the header and footer are ended after 100 ms so neither stays
			// in its loading state.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_view.onLoadComplete();
					mPtrFrame.refreshComplete();
				}
			}, 100);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}

			params.put("querytype", "" + querytype);
			// Page size of 10 rows per request.
			params.put("querycount", "" + "10");
			if (querytype == 0) {
				params.put("startid", "" + startid);
			} else if (querytype == 1) {
				// Load-more continues from the last row; if that row's id is 21, startid is "21".
				params.put("startid", ""
						+ (mData.get(mData.size() - 1)).id);
			} else {
				// A refresh on an empty list sends startid 0.
				if (mData.size() == 0)
					firstid = 0;
				else
					firstid = mData.get(0).id;
				params.put("startid", "" + firstid);
			}

			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<TopicListBean> gsonRequest = new GsonRequestPost<TopicListBean>(
					UrlBuilder.getInstance().makeRequest("discussion/list"),
					TopicListBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
		}
	}

	private Response.Listener<TopicListBean> LoadDataListener() {
		return new Response.Listener<TopicListBean>() {

			@Override
			public void onResponse(TopicListBean response) {
				if (response.code == 0) {
					LogUtils.logErro("kktest",response.message);
					// An empty datalist leaves mData and iscontinue untouched, but the delayed
					// block below still ends the loading indicators.
					if (response.data != null
							&& response.data.datalist.size() != 0) {
						if (querytype == 1) {
							iscontinue = response.data.iscontinue;
							mData.addAll(response.data.datalist);
							lastid = (response.data.datalist
									.get(response.data.datalist.size() - 1)).id;
						} else if (querytype == 2) {
							// Refresh results go in front of the existing rows, and firstid moves
							// to the newest item's id.
							mData.addAll(0, response.data.datalist);
							firstid = (response.data.datalist.get(0)).id;
						} else {
							ll_layout.setVisibility(View.VISIBLE);
							no_net_layout.setVisibility(View.GONE);
							// A first load replaces the list object itself, so later appends
							// modify the server's list, which the adapter is then given.
							mData = response.data.datalist;
							iscontinue = response.data.iscontinue;
						}
						topListAdapter.setData(mData);
						topListAdapter.notifyDataSetChanged();

					}

				}else if (response.code == 10001 || response.code == 10002) {
					// Codes 10001 and 10002 open the login prompt; other nonzero codes change
					// nothing but still end the indicators below.
					ShowLoginUtils.showLogin(getApplicationContext(), 2);
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPtrFrame.refreshComplete();
						lv_view.onLoadComplete();
						// A refresh reply leaves iscontinue unchanged, so the end text can
						// reappear after a pull when an earlier page already reported no more
						// data.
						if (!iscontinue) {
							lv_view.showFinishText("已经到底了，别划了~");
						}
					}
				}, 100);

			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failure ends both indicators but leaves querytype and mData as they were, so the
				// next action starts from the same state.
				lv_view.onLoadComplete();
				mPtrFrame.refreshComplete();
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	@Override
	public void loadMore() {
		// When the server has said there are no more pages, scrolling to the bottom sends no
		// request.
		if (iscontinue) {
			lv_view.setText("正在努力加载中");
			querytype = 1;
			loadData();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
}
