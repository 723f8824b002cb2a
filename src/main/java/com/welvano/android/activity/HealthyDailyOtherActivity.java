/*
 * Shows a paged daily health feed in a sticky-header list, with pages loaded from the
 * "interesting/dailypaper" endpoint. onCreate wires up the views, then loadData posts a signed
 * Volley request. On success the returned category is appended to totalList, and updateDataSource
 * flattens every category received so far into the lists the adapter shares. Stopping at the
 * bottom of the list switches querytype to 1 and asks for the page after the last dailyindex
 * received. hasFoot and isLoadingMore stop scroll-triggered paging from overlapping, and stop it
 * altogether once the feed is exhausted.
 */
package com.welvano.android.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.HealthyDailyOtherAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.HealthDailyOtherBean;
import com.welvano.android.bean.HealthyDailyInfo;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HealthyDailyOtherActivity extends BaseActivity implements
		StickyListHeadersListView.OnHeaderClickListener,
		StickyListHeadersListView.OnStickyHeaderChangedListener,
		StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
		View.OnClickListener, AbsListView.OnScrollListener {

	StickyListHeadersListView healthy_daily_view;
	HealthyDailyOtherAdapter adapter;
	LinearLayout no_net_layout;
	Button btn_reload;
	/**
	 * Holds every category page received, in arrival order. It is never cleared here, so each
	 * response rebuilds the displayed lists from all pages.
	 */
	List<HealthDailyOtherBean.HealthyCatrgoryEntity> totalList = new ArrayList<HealthDailyOtherBean.HealthyCatrgoryEntity>();
	/**
	 * This list and dataList are filled in place by updateDataSource, and the adapter reads them.
	 */
	List<HealthDailyOtherBean.HealthyCatrgoryEntity> healthydailyEntities = new ArrayList<HealthDailyOtherBean.HealthyCatrgoryEntity>();
	List<HealthyDailyInfo> dataList = new ArrayList<HealthyDailyInfo>();
	private LinearLayout dialog;
	RelativeLayout rl_layout;
	private View loadView;
	/**
	 * 0 requests the first page. onScrollStateChanged sets it to 1, which sends currentTime as
	 * startid to fetch the following page.
	 */
	public int querytype = 0;
	public String currentTime = "";// 当前dailyindex
	/**
	 * 100 means no start position. Any other "indexPage" value is selected in the list after the
	 * first page arrives.
	 */
	int index = 100;

	private Animation loadAnimation;
	public boolean isFirstLoad = true;
	private boolean hasFoot = true;
	private boolean isLoadingMore = false;
	private int width;

	ImageView progress_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_daily);
		initView();
		initListener();
		loadData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		healthy_daily_view = (StickyListHeadersListView) findViewById(R.id.lv_health_daily);
		healthy_daily_view.setOnScrollListener(this);
		// getExtras() returns null when the intent has no extras, so this activity must be started
		// with a bundle.
		index = getIntent().getExtras().getInt("indexPage", 100);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);
		loadAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_animation);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("健康日报");
		loadView = LayoutInflater.from(this).inflate(R.layout.load_more_footer,
				null);
		progress_bar = (ImageView) loadView
				.findViewById(R.id.iv_load_more_img);
		findViewById(R.id.ll_back).setOnClickListener(this);
		adapter = new HealthyDailyOtherAdapter(dataList, this,
				healthydailyEntities, width);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		healthy_daily_view.setOnHeaderClickListener(this);
		healthy_daily_view.setOnStickyHeaderChangedListener(this);
		healthy_daily_view.setOnStickyHeaderOffsetChangedListener(this);
		healthy_daily_view.setDrawingListUnderStickyHeader(true);
		healthy_daily_view.setAreHeadersSticky(true);
		// The footer is part of the adapter count, which the end-of-list check in
		// onScrollStateChanged compares against.
		healthy_daily_view.addFooterView(loadView);
		healthy_daily_view.setOnScrollListener(this);
		healthy_daily_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the load-more footer has no entry in dataList
				if (position < 0 || position >= dataList.size()) {
					return;
				}
				MobclickAgent.onEvent(HealthyDailyOtherActivity.this,
						"healthdailylist_articleclick");
				Intent intents = new Intent(HealthyDailyOtherActivity.this,
						NewArticleDetailsActivity.class);
				intents.putExtra("articleId", dataList.get(position).id);
				intents.putExtra("href", dataList.get(position).href);
				startActivity(intents);
			}
		});
		healthy_daily_view.setAdapter(adapter);
	}

	/**
	 * 访问网络获取数据
	 */
	public void loadData() {
		// -1 is treated as no connection. With nothing loaded yet, the reload screen replaces the
		// list; otherwise only a toast is shown.
		if (CheckNetUtils.getAPNType(this) == -1) {
			if (dataList.size() == 0) {
				no_net_layout.setVisibility(View.VISIBLE);
				healthy_daily_view.setVisibility(View.GONE);
			} else {
				ToastUtils.ShowShort(this, R.string.network_failed);
			}
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			if (querytype != 0) {
				params.put("startid", currentTime);
			} else {
				// The footer is hidden for first-page requests and is shown only while paging.
				loadView.setVisibility(View.GONE);
			}
			params.put("querytype", querytype + "");
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// The sign is computed after all other parameters are in the map, so anything added
			// after this line would not be covered by it.
			params.put("sign", SignUtil.getFialSign(params));
			// This URL is only logged. The request itself posts params to the makeRequest address.
			String url = UrlBuilder.getInstance().showUrl(
					"interesting/dailypaper", params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<HealthDailyOtherBean> gsonRequest = new GsonRequestPost<HealthDailyOtherBean>(
					UrlBuilder.getInstance().makeRequest(
							"interesting/dailypaper"), HealthDailyOtherBean.class, null,
					LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// The dialog appears only until a response with code 0 arrives, because that is where
			// isFirstLoad is cleared.
			if (isFirstLoad) {
				dialog = ProgressDialogUtils.showDialog(this, rl_layout);
			}
		}
	}

	/**
	 * Builds a new success listener for each request. Responses with a non-zero code only close
	 * the dialog, and isFirstLoad stays true.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private Response.Listener<HealthDailyOtherBean> LoadDataListener() {
		return new Response.Listener<HealthDailyOtherBean>() {

			@Override
			public void onResponse(HealthDailyOtherBean response) {
				// Reset on success and on error, so a later scroll to the bottom can page again.
				isLoadingMore = false;
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					isFirstLoad = false;
					if (response.data != null) {
						no_net_layout.setVisibility(View.GONE);
						healthy_daily_view.setVisibility(View.VISIBLE);
						// The newest page's dailyindex becomes the startid of the next paging
						// request.
						currentTime = response.data.dailyindex;
						totalList.add(response.data);
						updateDataSource();
						adapter.setData(dataList, healthydailyEntities);
						if (querytype == 0) {
							// Applied only while querytype is still 0, which means before the
							// first scroll-triggered load.
							if (index != 100) {
								healthy_daily_view.setSelection(index);
							}
						}
						if (querytype == 1) {
							loadView.setVisibility(View.GONE);
							progress_bar.clearAnimation();
						}
					} else {
						ToastUtils.ShowShort(HealthyDailyOtherActivity.this,
								"没有更多啦");
						// A null data field means there are no more pages. Clearing hasFoot blocks
						// further paging, and onScroll keeps the footer removed.
						healthy_daily_view.removeFooterView(loadView);
						hasFoot = false;
					}
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				isLoadingMore = false;
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(HealthyDailyOtherActivity.this,
						R.string.network_failed);
			}
		};
	}

	/**
	 * 根据totalList重新赋值dataList
	 */
	public void updateDataSource() {
		// For example, two categories with 3 and 2 entries produce 2 header entities and 5 rows,
		// with categoryPosition values 0,0,0,1,1. Each row is thereby tied to its category's
		// index.
		healthydailyEntities.clear();
		dataList.clear();
		int i = 0;
		for (HealthDailyOtherBean.HealthyCatrgoryEntity item : totalList) {
			healthydailyEntities.add(item);
			for (HealthyDailyInfo bean : item.list) {
				bean.categoryPosition = i;
				dataList.add(bean);
			}
			i++;
		}
	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
			View header, int offset) {

	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l,
			View header, int itemPosition, long headerId) {

	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {

	}

	private int lastVisibleIndex; // 最后一个可见的item之后的位置

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This count includes the footer. lastVisibleIndex equals it only when the last row is on
		// screen.
		int lastIndex = view.getAdapter().getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == lastIndex) {
			// querytype stays 1 from here on, so pressing the reload button later also requests
			// the next page rather than the first.
			querytype = 1;
			// The network check, hasFoot and isLoadingMore together allow one scroll-triggered
			// request at a time, and none after the feed ends.
			if (CheckNetUtils.getAPNType(this) != -1 && hasFoot && !isLoadingMore) {
				isLoadingMore = true;
				loadView.setVisibility(View.VISIBLE);
				loadData();
				progress_bar.startAnimation(loadAnimation);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Updated on every scroll callback. onScrollStateChanged reads it when scrolling stops,
		// e.g. first 10 + 6 visible = 16.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		if (!hasFoot) {
			healthy_daily_view.removeFooterView(loadView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_reload:
			// Reruns the request with the current querytype and currentTime, so a failed page is
			// retried from the same point.
			loadData();
			break;
		}
	}

}
