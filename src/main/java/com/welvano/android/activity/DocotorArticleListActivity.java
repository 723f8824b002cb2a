/*
 * Lists one doctor's articles, using the "id" extra, in a LoadMoreListView and loads them in pages
 * of 10 through signed "mp/article/list" requests. Each reply is appended to list, which the
 * adapter shares. The first request sends querytype 0 and startid 0; once loadMore runs, querytype
 * is 1 and startid is the id of the last article already loaded. Tapping a row opens that
 * article's details.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.CommonArticleAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ArticleList;
import com.welvano.android.bean.CommonArticle;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocotorArticleListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener {
	CommonArticleAdapter adapter;
	LoadMoreListView column_list_view;
	RelativeLayout rl_layout;
	private LinearLayout dialog;
	public int currentpage = 1;
	private boolean iscontinue = true;
	/**
	 * Cleared by the first successful reply, so only the first load shows a progress view.
	 */
	public boolean showDialog = true;
	private int width;
	protected int viewHeight;
	List<CommonArticle> list = new ArrayList<>();
	long id;
	private int querytype = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_article);
		initView();
		loadData();
	}

	public void initView() {
		// The intent must carry extras; if the "id" key is missing, the value is 0.
		id = getIntent().getExtras().getLong("id");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("文章");
		width = dm.widthPixels;
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		column_list_view = (LoadMoreListView) findViewById(R.id.health_number_list_view);
		adapter = new CommonArticleAdapter(this, list, width);
		column_list_view.setAdapter(adapter);
		column_list_view.setLoadMoreListen(this);
		column_list_view.setOnItemClickListener(this);

	}

	public void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		if (BaseApplication.getInstance().isLogin()) {
			params.put("accesstoken",
					BaseApplication.getInstance().getLogin_info().token.accesstoken);
		}
		params.put("id", id + "");
		params.put("querycount", "10");
		// Example: if the last loaded article has id 57, a later page sends startid "57". With
		// querytype 1 and an empty list, no startid is sent at all.
		if(querytype == 0){
			params.put("startid", "0");
		}else if (list.size() > 0) {
			params.put("startid", list.get(list.size() - 1).id + "");
		}
		params.put("querytype", querytype + "");
		params.put("sign", SignUtil.getFialSign(params));
		GsonRequestPost<ArticleList> gsonRequest = new GsonRequestPost<ArticleList>(
				UrlBuilder.getInstance().makeRequest("mp/article/list"),
				ArticleList.class, null, LoadDataListener(),
				DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		if (showDialog) {
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<ArticleList> LoadDataListener() {
		return new Response.Listener<ArticleList>() {
			@Override
			public void onResponse(ArticleList response) {

				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					showDialog = false;
					if (response.data != null) {
						// The server's iscontinue decides whether loadMore asks for another page.
						// onLoadComplete runs only when data is present, and a non-zero code only
						// closes the dialog.
						iscontinue = response.data.iscontinue;
						if (iscontinue){
							currentpage += 1;
						}
						list.addAll(response.data.datalist);
						adapter.setData(list);
						column_list_view.onLoadComplete();
					}
				}
			}
		};
	}

	/**
	 * 网络错误提示
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(DocotorArticleListActivity.this,R.string.network_failed);
			}
		};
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
		// Switching to querytype 1 here keeps every later request keyed on the last loaded id.
		querytype = 1;
		if (iscontinue) {
			column_list_view.setText("正在努力加载中");
			loadData();
		} else {
			// The end message appears only when the list fills the view; otherwise the footer gets
			// a blank text.
			if (Utils.isFullScreen(column_list_view,
					viewHeight)) {
				column_list_view.finishLoad("已经到底了，别划了~");
			} else {
				column_list_view.finishLoad(" ");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past list.size() do nothing, so only rows backed by a loaded article
		// open details.
		if (position < list.size()) {
			Intent intents = new Intent(this, NewArticleDetailsActivity.class);
			intents.putExtra("articleId", list.get(position).id);
			intents.putExtra("href", list.get(position).href);
			startActivity(intents);
		}
	}
}
