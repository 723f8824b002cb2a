/*
 * Pages through a server list of solution cases, optionally filtered by an article id and a search
 * keyword, and shows them in a ListView. loadData posts a "case.getlist" request for the current
 * pageindex and pagesize through a Volley queue. The success listener appends the page to
 * arrayList, gives that list to the adapter and advances pageindex. Scrolling to the end asks for
 * the next page only when the list holds a whole number of pages, and isDoubleConnect allows at
 * most one such load per second. A search clears the list, page and article filter and then loads
 * again.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.SolutionAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.SolutionData;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreCaseActivity extends Activity implements View.OnClickListener {

	private ProgressDialog dialog;
	private ListView lvMoreCase;
	/**
	 * Read from the "articleId" extra and sent as "kepuid"; a search sets it to "" so that search
	 * results are not limited to the article.
	 */
	String articleId = "";
	private SolutionAdapter solutionAdapter;
	private ImageView ivBack;
	private RequestQueue mRequestQueue;

	private ArrayList<SolutionData.Data.Solution> arrayList = new ArrayList<SolutionData.Data.Solution>();
	/**
	 * One-based page number, incremented after each successful response and reset to 1 by a
	 * search.
	 */
	int pageindex = 1;
	/**
	 * Also the divisor in the end-of-list check, so a page shorter than this marks the last page.
	 */
	int pagesize = 5;

	/**
	 * Time in milliseconds of the last accepted load; it starts at 0, so the first check passes.
	 */
	private long oldTime;

	/**
	 * Position one past the last visible row, kept current by onScroll.
	 */
	private int lastItem;
	TextView tv_search;
	private LinearLayout ll_layout;
EditText et_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_morecase);
		mRequestQueue = Volley.newRequestQueue(this);
		initView();
		loadData();
	}

	public void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		articleId = getIntent().getExtras().getString("articleId");
		et_text = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		lvMoreCase = (ListView) findViewById(R.id.lv_more_case);
		solutionAdapter = new SolutionAdapter(this);
		lvMoreCase.setAdapter(solutionAdapter);
		lvMoreCase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent itent = new Intent(MoreCaseActivity.this,
						SolutionsCaseActivity.class);
				// arg2 indexes arrayList directly, which is the same list handed to the adapter.
				itent.putExtra("caseId", arrayList.get(arg2).id);
				startActivity(itent);
			}
		});
		lvMoreCase.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 10 items loaded and rows 6 to 9 visible, lastItem is 10, equal to
				// the size, and 10 % 5 is 0, so page 3 is requested. After a short page of 3 (size
				// 13), 13 % 5 is not 0 and loading stops. A full last page still triggers one more
				// request, which returns an empty list.
				if (lastItem == arrayList.size() && arrayList.size()
						% pagesize == 0) {
					if (isDoubleConnect())
						loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	/**
	 * Returns true and records the time only when more than 1000 ms have passed since the last
	 * accepted call, because scroll-state changes can fire several times in a row.
	 */
	private boolean isDoubleConnect() {
		boolean flag = false;
		if (System.currentTimeMillis() - oldTime > 1000) {
			flag = true;
			oldTime = System.currentTimeMillis();
		}
		return flag;
	}

	/**
	 * Sends nothing and shows a toast when the user is not logged in. The search box text is
	 * always sent as "key", so it is empty until the user types. The URL returned by makeRequestV2
	 * is not used here; the default parameters are merged into the POST body instead.
	 */
	public void loadData() {
		
		AppContext app = (AppContext) getApplication();
		if(app.isLogin()){
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "case.getlist");
			params.put("kepuid", articleId);
			params.put("key", et_text.getText().toString());
			params.put("pageindex", pageindex + "");
			params.put("pagesize", pagesize + "");
			String accesstoken = URLEncoderUtils.encoder(app.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
			UrlBuilder.getInstance().makeRequestV2(params);
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			GsonRequestPost<SolutionData> gsonRequest = new GsonRequestPost<SolutionData>(
					"https://health-api.example/v2", SolutionData.class, null,
					getSolutionCaseListener(), DataErrorListener(),params);
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");


		}else{
			ToastUtils.ShowShort(this, "你还没有登录");
		}


	}

	private Response.Listener<SolutionData> getSolutionCaseListener() {
		return new Response.Listener<SolutionData>() {
			@Override
			public void onResponse(SolutionData response) {
				Log.d("SolutionFragment", ".......................");
				ProgressDialogUtils.Close(dialog);

				// Code 1 appends the page, code 4 shows the login prompt and login view, and any
				// other code shows the server's msg.
				if (response.code == 1) {

					arrayList.addAll(response.data.list);

					solutionAdapter.setData(arrayList);
					solutionAdapter.notifyDataSetChanged();
					// An empty page shows a "no data" toast but still increments pageindex.
					if (response.data.list.size() == 0)
						ToastUtil.showToast(MoreCaseActivity.this, "没有搜索到数据");
					pageindex++;
				}else if(response.code==4){
					Utils.showGoLoginDialog(MoreCaseActivity.this);
					ShowLoginUtils.showLogin(MoreCaseActivity.this,ll_layout);
				} else {
					ToastUtil.showToast(MoreCaseActivity.this,response.msg);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	/**
	 * Closes a dialog still showing, so it does not outlive the activity's window.
	 */
	protected void onDestroy() {
		ProgressDialogUtils.Close(dialog);
		super.onDestroy();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search:
			// A result of -1 is treated as no connection, and the method returns before the
			// current list is cleared.
			if (CheckNetUtils.getAPNType(this)==-1) {
				ToastUtils.ShowShort(this, R.string.network_failed);
				return;
			}
			String searchTxt = et_text.getText().toString().trim();
			// The text is trimmed first, so a query of only spaces is rejected.
			if ((searchTxt.equals("") )|| (searchTxt == null)) {
				ToastUtils.ShowShort(this, "请输入要搜索的内容");
				return;

			}
			// The list is cleared, the page reset and the article filter dropped before the first
			// page of the search is loaded.
			arrayList.clear();
			pageindex = 1;
			articleId = "";
			loadData();

			break;

		default:
			break;
		}
	}

}
