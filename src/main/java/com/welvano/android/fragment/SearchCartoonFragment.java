/*
 * Shows paged cartoon search results for the search key held by the hosting NewSearchActivity,
 * asking the "search/cartoon" endpoint for ten results per request and appending each page to one
 * list shared with SearchCartoonAdapter. onCreateView chooses between a fresh start (when the
 * activity reports that tab "2" needs a refresh), restoring a saved list, or a first load, and
 * then calls lazyLoad, which fetches only while isPrepared and isVisible both hold. A successful
 * response clears isPrepared, marks tab "2" as updated on the activity, and advances currentpage
 * while the server reports more pages. loadMore and the EventBus refresh strings start later
 * requests, and item clicks open an article or cartoon screen depending on the pay flags.
 */
package com.welvano.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.CartoonActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.adapter.SearchCartoonAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.SearchCartoon;
import com.welvano.android.bean.SearchCartoonBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCartoonFragment extends LazyFragment implements LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener {
	int columnId;
	private View mView;
	private LinearLayout dialog;
	/**
	 * True while the next lazyLoad should fetch. It is set on first creation and on refresh, and
	 * cleared by the first successful response, so restored state holding false skips a refetch.
	 */
	private boolean isPrepared;
	public boolean showDialog = true;
	/**
	 * The server's more-pages flag. Once a response sets it false, loadMore only finishes the
	 * footer and sends no request.
	 */
	private boolean iscontinue = true;
	/**
	 * The one-based page sent as pageindex. It advances only when a response says more pages
	 * follow.
	 */
	public int currentpage = 1;
	List<SearchCartoonBean> cartonn_list = new ArrayList<SearchCartoonBean>();
	SearchCartoonAdapter adapter;
	LoadMoreListView lv_article_list;
	RelativeLayout rl_layout;
	protected int viewHeight;
	TextView tv_no_search_result;
	private int width;
	NewSearchActivity ac;
	public static SearchCartoonFragment newInstance(int columnId) {
		SearchCartoonFragment fragment = new SearchCartoonFragment();
		Bundle args = new Bundle();
		args.putLong("id", columnId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		mView = inflater.inflate(R.layout.search_health_number, container, false);
		ac=(NewSearchActivity) getActivity();
		initView(mView);
		ac=(NewSearchActivity) getActivity();
		// Tab key "2" identifies this fragment to the activity. A pending refresh discards any
		// saved list and restarts at page 1 with the progress dialog.
		boolean isNeedRefresh=ac.isNeedRefresh("2");
		if(isNeedRefresh){
			isPrepared = true;
			showDialog=true;
			currentpage=1;
			cartonn_list.clear();
		}else if (savedInstanceState != null) {
			// The default of true means a bundle without this key is treated as needing a load.
			isPrepared = savedInstanceState.getBoolean("isPrepared", true);
			if (!isPrepared) {
				// The restored list replaces the field, but the adapter was built in initView with
				// the previous instance, so the restored list is handed over through setData.
				cartonn_list = (List<SearchCartoonBean>) savedInstanceState.getSerializable("list");
				iscontinue = savedInstanceState.getBoolean("iscontinue");
				currentpage = savedInstanceState.getInt("currentpage");
				showDialog = savedInstanceState.getBoolean("showDialog");
				if(cartonn_list.size() != 0){
					adapter.setData(cartonn_list);
					lv_article_list.setVisibility(View.VISIBLE);
					tv_no_search_result.setVisibility(View.GONE);
				}else{
					lv_article_list.setVisibility(View.GONE);
					tv_no_search_result.setVisibility(View.VISIBLE);
				}
				
			}
		}else{
			isPrepared = true;
		}

		lazyLoad();
		return mView;
	}

	public void initView(View mView) {
		lv_article_list = (LoadMoreListView) mView.findViewById(R.id.health_number_list_view);
		adapter = new SearchCartoonAdapter(getActivity(), cartonn_list);
		rl_layout = (RelativeLayout) mView.findViewById(R.id.rl_layout);
		lv_article_list.setAdapter(adapter);
		lv_article_list.setLoadMoreListen(this);
		lv_article_list.setOnItemClickListener(this);
		tv_no_search_result = (TextView) mView.findViewById(R.id.tv_no_search_result);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("list", (Serializable) cartonn_list);
		outState.putBoolean("isPrepared", isPrepared);
		outState.putBoolean("iscontinue", iscontinue);
		outState.putInt("currentpage", currentpage);
		outState.putBoolean("showDialog", showDialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		columnId = getArguments() != null ? getArguments().getInt("id") : 1;
	}

	public void loadData() {
		// A result of -1 counts as no network: a toast is shown and no request or dialog is made.
		if (CheckNetUtils.getAPNType(getActivity()) == -1) {
			ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			params.put("key", ac.getKey());
			params.put("pageindex", "" + currentpage);
			params.put("pagesize", "10");
			// The sign is derived from the map as filled so far, so it is added after every other
			// parameter.
			params.put("sign", SignUtil.getFialSign(params));
			// This URL is built only for the log line. The request below posts the same map.
			String  url=UrlBuilder.getInstance().showUrl("search/cartoon", params);
			LogUtils.logErro("=======url=====",url);
			GsonRequestPost<SearchCartoon> gsonRequest = new GsonRequestPost<SearchCartoon>(UrlBuilder.getInstance().makeRequest("search/cartoon"),
					SearchCartoon.class, null, LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// showDialog is cleared after the first success, so later pages from loadMore load
			// without the progress overlay.
			if (showDialog) {
				dialog = ProgressDialogUtils.showDialog(getActivity(), rl_layout);
			}

		}
	}

	private Response.Listener<SearchCartoon> LoadDataListener() {
		return new Response.Listener<SearchCartoon>() {
			@Override
			public void onResponse(SearchCartoon response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// A nonzero code shows a message and completes the list footer.
				if (response.code == 0) {
					// Telling the activity that tab "2" is updated stops the next onCreateView
					// from forcing a refresh.
					ac.updateMapValue("2");
					showDialog = false;
					isPrepared = false;
					if (response.data != null) {
						iscontinue = response.data.iscontinue;
						if (iscontinue) {
							// For example, if page 1 returns iscontinue true, currentpage becomes
							// 2 and the next loadMore sends pageindex=2. If it returns false,
							// currentpage stays 1.
							currentpage++;
						}
						cartonn_list.addAll(response.data.datalist);
						adapter.setData(cartonn_list);
						lv_article_list.onLoadComplete();
						// An empty list after appending means the search found nothing, so the
						// no-result text replaces the list.
						if (cartonn_list.size() == 0) {
							lv_article_list.setVisibility(View.GONE);
							tv_no_search_result.setVisibility(View.VISIBLE);
						} else {
							lv_article_list.setVisibility(View.VISIBLE);
							tv_no_search_result.setVisibility(View.GONE);
						}
					}
				} else {
					lv_article_list.onLoadComplete();
					ToastUtils.ShowShort(getActivity(), response.message);
				}
			}
		};
	};

	private Response.ErrorListener DataErrorListener() {

		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure currentpage and isPrepared are left unchanged, so a later lazyLoad or
				// loadMore asks for the same page again.
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(getActivity(), R.string.network_failed);
			}
		};
	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			loadData();
		}
	}

	@Override
	protected void lazy() {

	}

	@Override
	public void loadMore() {
		// 首先判断一种特殊情况，这种情况是：假如返回的数据全屏显示不下，这种情况不需要显示数据加载完毕。
		if (iscontinue) {
			lv_article_list.setText("正在努力加载中");
			loadData();
		} else {
			if (Utils.isFullScreen(lv_article_list, viewHeight)) {
				lv_article_list.finishLoad("已经到底了，别划了~");
			} else {
				lv_article_list.finishLoad(" ");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String event) {
		// "need_refresh" and "pay_success_refresh" are handled identically. Both reset to page 1
		// and clear the list. They reload at once only when visible; otherwise isPrepared stays
		// true so that a later lazyLoad fetches page 1.
		if (event.equals("need_refresh")) {
			// 存储已经加载了 和当前加载的页数
			isPrepared = true;
			if (isVisible) {
				currentpage = 1;
				showDialog = true;
				cartonn_list.clear();
				// Notifying the adapter empties the visible list before the new response arrives.
				adapter.notifyDataSetChanged();
				loadData();
			} else {
				currentpage = 1;
				cartonn_list.clear();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) cartonn_list);
				bundle.putBoolean("isPrepared", isPrepared);
				bundle.putBoolean("iscontinue", iscontinue);
				bundle.putInt("currentpage", currentpage);
				bundle.putBoolean("showDialog", showDialog);
				onSaveInstanceState(bundle);
			}
		}else if(event.equals("pay_success_refresh")){
			isPrepared = true;
			if (isVisible) {
				currentpage = 1;
				showDialog = true;
				cartonn_list.clear();
				adapter.notifyDataSetChanged();
				loadData();
			} else {
				currentpage = 1;
				cartonn_list.clear();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) cartonn_list);
				bundle.putBoolean("isPrepared", isPrepared);
				bundle.putBoolean("iscontinue", iscontinue);
				bundle.putInt("currentpage", currentpage);
				bundle.putBoolean("showDialog", showDialog);
				onSaveInstanceState(bundle);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreateView, whose isRegistered check prevents a
		// second registration when the view is recreated.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions with no backing item are ignored.
		if (position < cartonn_list.size()) {
			SearchCartoonBean b = cartonn_list.get(position);
			// Only items with needpay 0 and ispaid 0 open article details under "articleId". For
			// example, needpay 1 with ispaid 0 opens CartoonActivity under "id".
			if ((b.needpay == 0 && b.ispaid == 0)) {
				Intent intent = new Intent(getActivity(), NewArticleDetailsActivity.class);
				intent.putExtra("articleId", (long) b.id);
				intent.putExtra("href", b.href);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), CartoonActivity.class);
				intent.putExtra("id", (long) b.id);
				intent.putExtra("href", b.href);
				startActivity(intent);
			}
		}
	}
}
