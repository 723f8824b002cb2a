/*
 * Shows paged search results for the key passed in the starting intent. onCreate wires the list
 * and adapter in initView, then loadData posts a signed search request. The success listener
 * appends each page to cartonn_list, advances currentpage and switches between the list and the
 * no-result text. Reaching the end of the list calls loadMore, which fetches the next page while
 * the server reports more and otherwise closes the list's loading footer. Tapping an item opens
 * one of two screens, chosen by its payment flags.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.SearchCartoonAdapter;
import com.welvano.android.base.BaseActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own load-more, item-click and back-button listener, so all list and
 * title-bar callbacks land in this class.
 */
public class SearchCartoonResultActivity extends BaseActivity implements
		LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener,
		View.OnClickListener {

	RelativeLayout rl_layout;
	protected int viewHeight;
	public boolean showDialog = true;
	private LinearLayout dialog;
	LoadMoreListView lv_article_list;
	/**
	 * Mirrors the continue flag of the last successful response; it starts true so the first
	 * loadMore may still fetch.
	 */
	private boolean iscontinue = true;
	/**
	 * Holds the page number the next loadData call sends as pageindex; it is raised only after a
	 * response that reports more pages.
	 */
	public int currentpage = 1;
	SearchCartoonAdapter adapter;
	TextView tv_no_search_result;

	List<SearchCartoonBean> cartonn_list = new ArrayList<SearchCartoonBean>();

	String key = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_cartoon_result);
		initView();
		loadData();

	}

	private void loadData() {
		// A result of -1 means no connection: the user gets a toast, no request is queued, and the
		// list and counters stay as they were.
		if (CheckNetUtils.getAPNType(SearchCartoonResultActivity.this) == -1)
			ToastUtils.ShowShort(SearchCartoonResultActivity.this,
					R.string.nonetwork);
		else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());

			// The access token is sent only for a logged-in user; anonymous searches go out
			// without it.
			if (BaseApplication.getInstance().isLogin())
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			params.put("key", key);
			params.put("pageindex", currentpage + "");
			params.put("pagesize", 10 + "");
			// The sign is computed from the map as filled so far, so any parameter put after this
			// line is left out of its input.
			params.put("sign", SignUtil.getFialSign(params));
			// The built url string is only logged; the request itself posts params to the address
			// from makeRequest.
			String url = UrlBuilder.getInstance().showUrl("search/cartoon",
					params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<SearchCartoon> gsonRequest = new GsonRequestPost<SearchCartoon>(
					UrlBuilder.getInstance().makeRequest("search/cartoon"),
					SearchCartoon.class, null, LoadDataListener(),
					DataErrorListener(), params);
	
			BaseApplication.AddRequestToQueue(gsonRequest);
			// The progress overlay is shown only until the first successful response; later page
			// loads rely on the list's own loading text.
			if (showDialog)
				dialog = ProgressDialogUtils.showDialog(
						SearchCartoonResultActivity.this, rl_layout);
		}

	}

	private void initView() {
		// initView must run before loadData, because this is where key gets the search text that
		// loadData sends.
		key = getIntent().getStringExtra("key");
		findViewById(R.id.tv_title).setVisibility(View.GONE);
		findViewById(R.id.ll_back).setOnClickListener(this);
		lv_article_list = (LoadMoreListView) findViewById(R.id.health_number_list_view);
		adapter = new SearchCartoonAdapter(SearchCartoonResultActivity.this,
				cartonn_list);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		lv_article_list.setAdapter(adapter);
		lv_article_list.setLoadMoreListen(this);
		lv_article_list.setOnItemClickListener(this);
		tv_no_search_result = (TextView) findViewById(R.id.tv_no_search_result);

	}

	private Response.Listener<SearchCartoon> LoadDataListener() {
		return new Response.Listener<SearchCartoon>() {

			@Override
			public void onResponse(SearchCartoon response) {
				// The overlay is closed for every response, even one whose code reports a failure.
				ProgressDialogUtils.Close(dialog, rl_layout);

				// A non-zero code or null data leaves the list, the page counter and showDialog
				// unchanged, with no message to the user.
				if (response.code == 0) {

					showDialog = false;

					if (response.data != null) {

						// With currentpage 1 and iscontinue true the counter becomes 2, so the
						// next loadMore asks for page 2; with false it stays 1 and loadMore stops
						// fetching.
						iscontinue = response.data.iscontinue;
						if (iscontinue)
							currentpage++;

						// Pages are appended rather than replaced, so the adapter always receives
						// every item loaded so far.
						cartonn_list.addAll(response.data.datalist);
						adapter.setData(cartonn_list);
						lv_article_list.onLoadComplete();

						// The no-result text appears only when the list is still empty after
						// appending, that is when no loaded page has held any item.
						if (cartonn_list.size() == 0) {
							lv_article_list.setVisibility(View.GONE);
							tv_no_search_result.setVisibility(View.VISIBLE);
						} else {
							lv_article_list.setVisibility(View.VISIBLE);
							tv_no_search_result.setVisibility(View.GONE);
						}
					}
				}
			}

		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
                // On a network error the overlay is closed and a toast is shown; currentpage is
                // untouched, so the next loadMore asks for the same page again.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(SearchCartoonResultActivity.this, R.string.network_failed);
			}

		};
	}

	@Override
	public void loadMore() {
		if (iscontinue) {

			lv_article_list.setText("正在努力加载中");
			loadData();
		} else {
			// Once nothing is left, the end-of-list text is shown only when the items fill the
			// list view; otherwise the footer gets a blank string.
			if (Utils.isFullScreen(lv_article_list, viewHeight))
				lv_article_list.finishLoad("已经到底了，别划了~");
			else
				lv_article_list.finishLoad(" ");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the number of loaded items are ignored, so only real result rows
		// open a screen.
		if (position < cartonn_list.size()) {
			SearchCartoonBean b = cartonn_list.get(position);
			// Only an item with needpay 0 and ispaid 0 opens the article screen; for example
			// needpay 1 with ispaid 0, or ispaid 1, opens CartoonActivity, which receives the id
			// under the extra "id" instead of "articleId".
			if (b.needpay == 0 && b.ispaid == 0) {
				Intent intent = new Intent(SearchCartoonResultActivity.this,
						NewArticleDetailsActivity.class);
				intent.putExtra("articleId", (long) b.id);
				intent.putExtra("href", b.href);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SearchCartoonResultActivity.this,
						CartoonActivity.class);
				intent.putExtra("id", (long) b.id);

				intent.putExtra("href", b.href);
				startActivity(intent);

			}
		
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
