/*
 * Lists the items of one series, whose id arrives in the intent extras, ten at a time using the
 * last loaded item as a cursor instead of a page number. loadData sends querytype 0 and startid 0
 * for the first batch; once loadMore switches querytype to 1, each later request starts from the
 * id of the last item in acb_list. The success listener sets the title from the response, stores
 * the server's continue flag and appends the batch. Tapping an item records an analytics event and
 * opens the article screen, and the right-hand icon opens the search screen.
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
import com.welvano.android.adapter.SeriseCartoonAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.FreeSeriseCartoon;
import com.welvano.android.bean.SeriseCartoonBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriseCartoonActivity extends BaseActivity implements
		View.OnClickListener, LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener {
	TextView tv_title;
	LoadMoreListView lv_all_cartoon;
	ImageView iv_iamge;
	SeriseCartoonAdapter adapter;
	RelativeLayout rl_layout;
	protected int viewHeight;
	private LinearLayout dialog;
	List<FreeSeriseCartoon> acb_list = new ArrayList<FreeSeriseCartoon>();
	public boolean showDialog = true;
	/**
	 * Is 0 until the first loadMore and 1 from then on; loadData sends it as a parameter and also
	 * uses it to pick the startid.
	 */
	private int querytype = 0;
	/**
	 * Starts true so the first loadMore may fetch; after that it holds the flag from the last
	 * successful response.
	 */
	private boolean iscontinue = true;
	/**
	 * The series id sent with every request; the parameter of the same name in onItemClick shadows
	 * it there.
	 */
	public long id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_all_cartoon);

		initView();

		loadData();

	}

	public void initView() {
		// getLong returns 0 when the extras bundle has no "id" entry.
		id = this.getIntent().getExtras().getLong("id");
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_back).setVisibility(View.GONE);

		// The title bar's right image is reused as a search button; its clicks are handled in
		// onClick under iv_right.
		iv_iamge = (ImageView) findViewById(R.id.iv_right);
		iv_iamge.setVisibility(View.VISIBLE);
		iv_iamge.setImageResource(R.drawable.search_home_page);
		iv_iamge.setOnClickListener(this);

		lv_all_cartoon = (LoadMoreListView) findViewById(R.id.lv_all_cartoon);
		lv_all_cartoon.setLoadMoreListen(this);

		adapter = new SeriseCartoonAdapter(SeriseCartoonActivity.this,
				acb_list);
		lv_all_cartoon.setAdapter(adapter);
		lv_all_cartoon.setOnItemClickListener(this);

	}

	public void loadData() {
		if (CheckNetUtils.getAPNType(SeriseCartoonActivity.this) == -1)
			ToastUtils.ShowShort(SeriseCartoonActivity.this,
					R.string.nonetwork);
		else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());

			if (BaseApplication.getInstance().isLogin())
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);

			// the first query starts at 0, later ones continue after the last loaded item
			if (querytype == 0)
				params.put("startid", "0");
			else {
				// For example, if the last loaded item has id 532, the request sends startid 532
				// with querytype 1.
				params.put("startid",
						"" + acb_list.get(acb_list.size() - 1).id);
			}

			params.put("id", "" + id);
			params.put("querytype", "" + querytype);
			params.put("querycount", "10");

			// The sign is computed from the map as filled up to here, so parameters must all be
			// put before this call.
			params.put("sign", SignUtil.getFialSign(params));
			String url = UrlBuilder.getInstance()
					.showUrl("cartoon/series", params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<SeriseCartoonBean> gsonRequest = new GsonRequestPost<SeriseCartoonBean>(
					UrlBuilder.getInstance().makeRequest("cartoon/series"),
					SeriseCartoonBean.class, null, LoadDataListener(),
					DataErrorListener(), params);

			BaseApplication.AddRequestToQueue(gsonRequest);
			// The overlay is shown only until the first successful response; later batches use the
			// list's loading text.
			if (showDialog)
				dialog = ProgressDialogUtils.showDialog(
						SeriseCartoonActivity.this, rl_layout);
		}

	}

	private Response.Listener<SeriseCartoonBean> LoadDataListener() {
		return new Response.Listener<SeriseCartoonBean>() {

			@Override
			public void onResponse(SeriseCartoonBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);

				// A non-zero code shows the server's message as a toast and leaves the list and
				// flags unchanged.
				if (response.code == 0) {
					showDialog = false;

					// The title is set again from every successful batch, not only the first.
					tv_title.setText(response.data.title);

					// No counter is kept here: the next request derives its cursor from the last
					// item in acb_list.
					iscontinue = response.data.list.iscontinue;

					// Batches are appended, so the adapter always receives every item loaded so
					// far.
					acb_list.addAll(response.data.list.datalist);
					adapter.setData(acb_list);
					lv_all_cartoon.onLoadComplete();
				} else {
					ToastUtils.ShowShort(SeriseCartoonActivity.this,
							response.message);
				}
			}

		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the overlay is closed and a toast is shown; querytype keeps
				// its value, so the next loadMore repeats the cursor request.
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(SeriseCartoonActivity.this,
						R.string.network_failed);
			}

		};
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_right:
			Intent intent = new Intent(SeriseCartoonActivity.this,
					NewSearchActivity.class);
			// The search screen receives the value 2 under the "position" extra.
			intent.putExtra("position", 2);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void loadMore() {
		if (iscontinue) {
			// querytype must switch to 1 before loadData, or the request would start again from
			// startid 0.
			querytype = 1;
			lv_all_cartoon.setText("正在努力加载中");
			loadData();
		} else {
			// Once nothing is left, the "all loaded" text is shown only when the items fill the
			// list view; otherwise the footer gets a blank string.
			if (Utils.isFullScreen(lv_all_cartoon, viewHeight))
				lv_all_cartoon.finishLoad("已经是全部了");
			else
				lv_all_cartoon.finishLoad(" ");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the number of loaded items are ignored.
		if (position < acb_list.size()) {
			MobclickAgent.onEvent(SeriseCartoonActivity.this, "CtnNewItems");
			FreeSeriseCartoon item = acb_list.get(position);

			Intent intent = new Intent(SeriseCartoonActivity.this,
					NewArticleDetailsActivity.class);
			// Every item opens the article screen; unlike search results, no payment flags are
			// checked here.
			intent.putExtra("articleId", item.id);
			intent.putExtra("href", item.href);
			startActivity(intent);

		}
	}
}
