package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.MyAskAdapter;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.MyAskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请转诊：先选是哪一次问诊（我的问诊列表，home.getmyasklist_new），在那次问诊的对话里申请转诊。
 * 没有对应的布局，界面在代码里建。
 */
public class ReferralActivity extends BaseActivity {

	private RequestQueue mRequestQueue;
	private LinearLayout ll_layout;
	private MyAskAdapter mAdapter;
	private ArrayList<MyAskBean.AskItem> mData = new ArrayList<MyAskBean.AskItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestQueue = Volley.newRequestQueue(this);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		ll_layout = new LinearLayout(this);
		ll_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back);
		TextView title = new TextView(this);
		title.setText("选择要转诊的问诊");
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ll_layout.addView(bar);
		ListView listView = new ListView(this);
		mAdapter = new MyAskAdapter(this);
		mAdapter.setData(mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ReferralActivity.this, ChatActivity.class);
				intent.putExtra("id", String.valueOf(mData.get(position).id));
				startActivity(intent);
			}
		});
		ll_layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(ll_layout);
		loadData();
	}

	private void loadData() {
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "home.getmyasklist_new");
			params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
			params.put("pageindex", "1");
			params.put("querycount", "20");
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<MyAskBean> gsonRequest = new GsonRequest<MyAskBean>(url, MyAskBean.class, null,
					loadDataListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);
		} else {
			Utils.showGoLoginDialog(this);
			ShowLoginUtils.showLogin(this, ll_layout);
		}
	}

	private Response.Listener<MyAskBean> loadDataListener() {
		return new Response.Listener<MyAskBean>() {
			@Override
			public void onResponse(MyAskBean response) {
				if (response.code == 1) {
					mData.clear();
					if (response.data != null && response.data.list != null) {
						mData.addAll(response.data.list);
					}
					mAdapter.notifyDataSetChanged();
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(ReferralActivity.this);
					ShowLoginUtils.showLogin(ReferralActivity.this, ll_layout);
				} else {
					ToastUtils.ShowShort(ReferralActivity.this, response.msg);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}
}
