/*
 * Paged list of topics loaded from topic/list and shown through SubjectAdapter. querytype chooses
 * the request: 0 is the first page starting at startid, 1 is the next page after the last item's
 * id, and 2 is a refresh before the first item's id. The response listener merges the returned
 * items into mData according to the same querytype and hands the list to the adapter. loadMore
 * switches querytype to 1 only while the server's last iscontinue flag is true. Without a network,
 * a first load shows the no-network layout, whose reload button calls loadData again.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.SubjectAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.SubjectList;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @see 专题
 */
public class SubjectActivity extends BaseActivity
		implements View.OnClickListener, LoadMoreListView.OnLoadMore {
	private LoadMoreListView lv_view;
	private SubjectAdapter subjectAdapter;
	/**
	 * The list the adapter shows: replaced on a first load, appended on load-more, prepended on
	 * refresh.
	 */
	private ArrayList<SubjectList.Datalist> mData;
	/**
	 * Screen width in pixels, read in onCreate before initView because the adapter is built with
	 * it.
	 */
	private int width;
	/**
	 * Not assigned in this class, so a first load always sends startid 0.
	 */
	private long startid;
	/**
	 * Starts at 0 (first load); loadMore sets it to 1 and nothing here resets it.
	 */
	private int querytype;
	private Button btn_reload;
	private RelativeLayout ll_layout;
	private LinearLayout no_net_layout;
	/**
	 * Set from the server on first load and load-more; false until then, so loadMore ends early
	 * before any data arrives.
	 */
	protected boolean iscontinue;
	private long firstid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		mData = new ArrayList<SubjectList.Datalist>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		initView();
		loadData();
	}

	private boolean isautoRefresh;

	private void loadData() {
		// The no-network layout only replaces the list on a first load; in every mode the list's
		// loading state is ended after 100 ms.
		if (CheckNetUtils.getAPNType(this) == -1) {
			if (querytype == 0) {
				no_net_layout.setVisibility(View.VISIBLE);
				ll_layout.setVisibility(View.GONE);
			}
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					lv_view.onLoadComplete();
				}
			}, 100);

		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			params.put("querytype", querytype + "");
			// Each request asks for 10 topics.
			params.put("querycount", 10 + "");
			// 设置请求起始位置
			// 加载更多：1-上拉加载更多，2-下拉刷新
			if (querytype == 0) {
				// 首次加载
				params.put("startid", startid + "");
			} else if(querytype == 1) {
				// Load-more pages from the last item's id, e.g. items with ids 50..41 send startid
				// 41.
				params.put("startid", mData.get(mData.size() - 1).id + "");
			} else {
				// 下拉刷新列表
				// 起始位置为列表第一条数据的id
				if (mData.size() == 0) {
					firstid = 0;
				} else {
					firstid = mData.get(0).id;
				}
				params.put("startid", firstid + "");
			}
			// Added last so it is computed from every other parameter.
			params.put("sign", SignUtil.getFialSign(params));
			LogUtils.logErro("kktest", "topic/list");
			UrlBuilder.getInstance().showUrl("topic/list", params);
			GsonRequestPost<SubjectList> gsonRequest = new GsonRequestPost<SubjectList>(
					UrlBuilder.getInstance().makeRequest("topic/list"), SubjectList.class,
					null, LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
		}

	}

	private Response.Listener<SubjectList> LoadDataListener() {
		return new Response.Listener<SubjectList>() {

			@Override
			public void onResponse(SubjectList response) {
				// The loading state ends 100 ms later whatever the code is.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						lv_view.onLoadComplete();
					}
				}, 100);
				if (response.code == 0) {
					LogUtils.logErro("kktest", response.message);
					// An empty or missing list returns early: mData, iscontinue and the layouts
					// stay as they were.
					if (response.data.datalist == null || response.data.datalist.size() == 0) {
						return;
					} else {
						if (querytype == 1) {
							iscontinue = response.data.iscontinue;
							mData.addAll(response.data.datalist);
						} else if (querytype == 2) {
							// Refresh inserts new items at the top and records the first new id as
							// firstid.
							mData.addAll(0, response.data.datalist);
							firstid = response.data.datalist.get(0).id;
						} else {
							ll_layout.setVisibility(View.VISIBLE);
							no_net_layout.setVisibility(View.GONE);
							// A first load swaps in the response's own list object instead of
							// copying into the old one, and switches the no-network layout back to
							// the list.
							mData = response.data.datalist;
							iscontinue = response.data.iscontinue;
						}
						subjectAdapter.setData(mData);
						subjectAdapter.notifyDataSetChanged();
					}

				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(SubjectActivity.this, 2);
				}
			}
		};
	}

	// network access error.
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Unlike the success path, the loading state ends at once here.
				lv_view.onLoadComplete();
				ToastUtils.ShowShort(SubjectActivity.this, R.string.network_failed);
			}
		};
	}
	private void initView() {
		ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("全部主题");
		findViewById(R.id.ll_back).setOnClickListener(this);
		lv_view = (LoadMoreListView) findViewById(R.id.lv_view);
		subjectAdapter = new SubjectAdapter(getApplicationContext(), width);
		lv_view.setAdapter(subjectAdapter);
		lv_view.setLoadMoreListen(this);
		lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the end of mData are ignored.
				if (mData.size() > position) {
					Intent intent = new Intent(SubjectActivity.this, ArticleSubjectActivity.class);
					intent.putExtra("id", mData.get(position).id);
					intent.putExtra("tag", 1);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	public void loadMore() {
		if (!iscontinue) {
			// With no more pages, the footer shows a "no more topics" message and no request is
			// sent.
			lv_view.finishLoad("没有更多主题了");
		} else {
			lv_view.setText("正在努力加载中");
			// querytype stays 1 afterwards, so later loadData calls, including the reload button,
			// page from the last item.
			querytype = 1;
			loadData();
		}
	}
}
