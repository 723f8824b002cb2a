/*
 * Searches content by keyword with server-side paging and opens the tapped result according to its
 * type. A search from the keyboard or from tv_back resets startid and querytype and clears
 * data_list, then loadData posts the keyword with the paging values. LoadDataListener appends each
 * page. When the server reports more, it stores the last row's sortindex as the next startid and
 * sets querytype to 1. The scroll listener asks for the next page at the bottom of the list,
 * throttled by isDoubleConnect.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.SearchSubscriptionAdapter;
import com.welvano.android.R;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.Item;
import com.welvano.data.MainSearchBean;
import com.welvano.data.RecommendTop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSubscriptionActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{


	ListView lv_view;
	EditText et_content;
	private RequestQueue mRequestQueue;

	SearchSubscriptionAdapter adapter;

	/**
	 * The adapter holds this same list by reference. It grows page by page and is cleared only
	 * when a new search starts.
	 */
	List<Item> data_list = new ArrayList<Item>();
	
	private LinearLayout ll_layout;
	private TextView no_info;
	/**
	 * startid 0 together with querytype 0 asks for the first page. Later pages start from the last
	 * loaded row's sortindex.
	 */
	long startid = 0;
	int querytype = 0;// 分批加载类型 0：最新，1：更多
	int querycount = 10;// 查询个数

	private TextView tv_back;

	/**
	 * Set in onScroll to one past the last visible row, then compared with data_list.size() to
	 * detect that the bottom has been reached.
	 */
	private int lastItem;

	/**
	 * Mirrors the iscontinue flag from the most recent page.
	 */
	boolean isContinue;

	private ProgressDialog dialog;

	/**
	 * Starts at 0, so the first isDoubleConnect check passes.
	 */
	private long oldTime;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchsubscript);
		initView();
		mRequestQueue = Volley.newRequestQueue(this);

	}

	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		no_info = (TextView) findViewById(R.id.no_info);
		lv_view = (ListView) findViewById(R.id.lv_mydoctor);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Blank input only shows a toast. Otherwise paging is reset so the new results
				// begin at the first page.
				if("".equals(et_content.getText().toString().trim())){
					Toast.makeText(SearchSubscriptionActivity.this, "请输入关键字", Toast.LENGTH_LONG).show();
				}else{
					querytype = 0;
					startid = 0;
					data_list.clear();
					loadData();
				}
				return true;
			}
		});
		
		adapter = new SearchSubscriptionAdapter(this, data_list);
		lv_view.setAdapter(adapter);
		lv_view.setOnItemClickListener(this);
		lv_view.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// More is requested only when scrolled to the last row, the server said more rows
				// exist, and the count is a whole multiple of querycount. For example, 20 rows with
				// querycount 10 loads again, while 17 rows means the last page was short and stops.
				if (isContinue && lastItem == data_list.size() && data_list.size() % querycount == 0) {
					if(isDoubleConnect()){
						// 加载更多
						loadData();
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, with first visible row 12 and 8 rows visible, lastItem is 20, which
				// matches 20 loaded rows.
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});

	}
	/**
	 * 防止双击查询数据，重复加载数据
	 */
	private boolean isDoubleConnect() {
		// Returns true at most once per second. With oldTime 5000, a call at 5800 returns false
		// and leaves oldTime unchanged; a call at 6100 returns true and sets oldTime to 6100.
		boolean isconnect = false;
		long newTime = System.currentTimeMillis();
		long timeslote = newTime - oldTime;
		if (timeslote > 1000) {
			oldTime = newTime;
			isconnect = true;
		}
		return isconnect;
	}
	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "kepu.search");
		// The keyword is sent untrimmed, although only the trimmed text was checked for blankness.
		params.put("keyword", et_content.getText().toString());
		params.put("startid", startid + "");
		params.put("querytype", querytype + "");
		params.put("querycount", querycount + "");

		UrlBuilder.getInstance().makeRequestV2(params);

		// The default params are merged into the same map, so a default with a matching key
		// replaces the value set above.
		params.putAll(UrlBuilder.getInstance().getDefaultParams());

		GsonRequestPost<MainSearchBean> gsonRequest = new GsonRequestPost<MainSearchBean>("http://api.example/v2", MainSearchBean.class, null,
				LoadDataListener(), DataErrorListener(), params);

		mRequestQueue.add(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");

	}

	private Response.Listener<MainSearchBean> LoadDataListener() {
		return new Response.Listener<MainSearchBean>() {

			@Override
			public void onResponse(MainSearchBean response) {

				// The dialog is closed first, so it closes whatever code comes back.
				ProgressDialogUtils.Close(dialog);

				if (response.code == 1) {
					if (response.data != null) {
						// When data is null nothing is appended, but the adapter is still
						// refreshed below.
						data_list.addAll(response.data.list);
						isContinue = response.data.iscontinue;
						if (response.data.iscontinue) {
							// The next startid is the sortindex of the last accumulated row. When
							// iscontinue is false, startid and querytype keep their previous
							// values.
							startid = data_list.get(data_list.size() - 1).sortindex;
							querytype = 1;
						}
					}
					adapter.setData(data_list);
					adapter.notifyDataSetChanged();
					// ListView shows the empty view only while the adapter is empty, so no_info
					// stays hidden whenever rows exist.
					no_info.setVisibility(View.VISIBLE);
					lv_view.setEmptyView(no_info);
				} else if(response.code==4){
					// Code 4 prompts for login. Any other non-success code is dropped silently
					// after the dialog closes.
					Utils.showGoLoginDialog(SearchSubscriptionActivity.this);
					ShowLoginUtils.showLogin(SearchSubscriptionActivity.this,ll_layout);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);

			}
		};
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// A tv_back click runs the same blank check and reset-and-search as the keyboard
			// action.
			if("".equals(et_content.getText().toString().trim())){
				Toast.makeText(this, "请输入关键字", Toast.LENGTH_LONG).show();
			}else{
				querytype = 0;
				startid = 0;
				data_list.clear();
				loadData();
			}
			break;

		default:
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Item bean = data_list.get(position);

		// Type 1 opens the article screen with the Item serialized. Type 2 opens the cartoon
		// screen with a RecommendTop copy and the id as a string. Other types do nothing.
		switch (bean.type) {

		case 1:
			Intent intent = new Intent(this, ArticleDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("value", bean);
			intent.putExtras(bundle);
			startActivity(intent);

			break;
		case 2:
			Intent intent_manhua = new Intent(this,CartoonContentActivity.class);
			Bundle bundles = new Bundle();
			bundles.putInt("TAG", 2);
			bundles.putString("cartoonId", bean.id + "");
			RecommendTop cartoon = new RecommendTop();
			cartoon.id = bean.id;
			cartoon.imgurl = bean.imgurl;
			cartoon.title = bean.title;
			cartoon.summary = bean.summary;
			cartoon.href = bean.href;
			// The cartoon goes in the "value" extra and the bundle adds "TAG" and "cartoonId", so
			// the keys do not collide.
			intent_manhua.putExtra("value", cartoon);
			intent_manhua.putExtras(bundles);
			startActivity(intent_manhua);
			break;
		default:
			break;
		}
	
	}

	@Override
	protected void onDestroy() {
		// Closes a dialog still open from a request that has not yet answered.
		ProgressDialogUtils.Close(dialog);
		super.onDestroy();
	}
}
