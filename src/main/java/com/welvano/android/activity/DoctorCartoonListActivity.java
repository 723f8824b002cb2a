/*
 * Shows a paged list of comic entries for the id in the launching intent, and opens each entry in
 * a screen chosen by its needpay flag. loadData first checks connectivity, then posts a signed
 * request. Its listener appends each page to the list that the adapter also holds. loadMore,
 * called by LoadMoreListView, switches to cursor queries keyed by the last entry's id while the
 * server reports more data.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.AllCartoonAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AllCartoon;
import com.welvano.android.bean.AllCartoonBean;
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

public class DoctorCartoonListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore {
	AllCartoonAdapter adapter;
	LoadMoreListView lv_all_cartoon;
	ImageView iv_iamge;
	RelativeLayout rl_layout;
	/**
	 * Shared with the adapter; every successful page is appended to it.
	 */
	List<AllCartoonBean> acb_list = new ArrayList<>();
	/**
	 * Never cleared in this class, so the progress overlay is shown for every page request.
	 */
	public boolean showDialog = true;
	private LinearLayout dialog;
	private int querytype = 0;
	/**
	 * Copied from each successful response; false makes loadMore end the list instead of
	 * requesting another page.
	 */
	private boolean iscontinue = true;
	long id;
	protected int viewHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_cartoon);
		initView();
		// Runs after initView because the request uses the id read there.
		loadData();
	}

	public void initView() {
		id = getIntent().getExtras().getLong("id");
		((TextView)findViewById(R.id.tv_title)).setText("漫画");
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		findViewById(R.id.ll_back).setOnClickListener(this);
		iv_iamge = (ImageView) findViewById(R.id.iv_right);
		iv_iamge.setVisibility(View.GONE);
		lv_all_cartoon = (LoadMoreListView) findViewById(R.id.lv_all_cartoon);
		lv_all_cartoon.setLoadMoreListen(this);
		adapter = new AllCartoonAdapter(this, acb_list);
		lv_all_cartoon.setAdapter(adapter);
		lv_all_cartoon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions past the last loaded entry.
				if (position <= acb_list.size() - 1) {
					AllCartoonBean bean = acb_list.get(position);
					// A needpay of 0 opens NewArticleDetailsActivity with the id under
					// "articleId"; any other value opens CartoonActivity with it under "id"; both
					// screens receive href.
					if (bean.needpay == 0) {
						Intent intent = new Intent(DoctorCartoonListActivity.this, NewArticleDetailsActivity.class);
						intent.putExtra("articleId", bean.id);
						intent.putExtra("href", bean.href);
						startActivity(intent);
					} else {
						Intent intent = new Intent(DoctorCartoonListActivity.this, CartoonActivity.class);
						intent.putExtra("id", bean.id);
						intent.putExtra("href", bean.href);
						startActivity(intent);
					}
				}
			}
		});
	}

	public void loadData() {
		// A result of -1 from getAPNType counts as no connection: only a toast is shown, and no
		// request or overlay is made.
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			params.put("id", id+"");
			// The first load sends startid 0; later loads send the last entry's id, e.g. 120 if
			// that entry was loaded last, and no startid when the list is empty.
			if (querytype == 0) {
				params.put("startid", "0");
			} else {
				if (acb_list.size() > 0)
					params.put("startid", "" + acb_list.get(acb_list.size() - 1).id);
			}
			params.put("querytype", "" + querytype);
			params.put("querycount", "10");
			// Signing comes after all other parameters so that the signature covers them.
			params.put("sign", SignUtil.getFialSign(params));
			// The URL string only feeds the log; the POST uses makeRequest's URL and the map.
			String url = UrlBuilder.getInstance().showUrl("mp/cartoon/list", params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<AllCartoon> gsonRequest = new GsonRequestPost<AllCartoon>(UrlBuilder.getInstance().makeRequest("mp/cartoon/list"),
					AllCartoon.class, null, LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			if (showDialog) {
				dialog = ProgressDialogUtils.showDialog(this, rl_layout);
			}
		}
	}

	private Response.Listener<AllCartoon> LoadDataListener() {
		return new Response.Listener<AllCartoon>() {
			@Override
			public void onResponse(AllCartoon response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Only code 0 updates iscontinue and appends data; any other code just closes the
				// overlay.
				if (response.code == 0) {
					iscontinue = response.data.iscontinue;
					acb_list.addAll(response.data.datalist);
					adapter.setData(acb_list);
					lv_all_cartoon.onLoadComplete();
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failure closes the overlay and shows a toast; the list and the loading footer
				// stay as they were.
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(DoctorCartoonListActivity.this, R.string.network_failed);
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
		if (iscontinue) {
			// querytype changes to 1 only when another page is requested, so a first load that
			// reports no more data keeps it at 0.
			querytype = 1;
			lv_all_cartoon.setText("正在努力加载中");
			loadData();
		} else {
			// Without more data, the end message appears only when the rows fill the screen as
			// judged by Utils.isFullScreen; otherwise the footer text is blank.
			if (Utils.isFullScreen(lv_all_cartoon, viewHeight)) {
				lv_all_cartoon.finishLoad("已经是全部了");
			} else {
				lv_all_cartoon.finishLoad(" ");
			}

		}
	}
}
