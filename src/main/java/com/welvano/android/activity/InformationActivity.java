package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.InformationAdapter;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.InformationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息提醒（ask.getuserindex）：未回复的问诊、待评价的问诊、半年未联系的医生。
 * 点一条打开那次问诊的对话（ChatActivity）。没有对应的布局，界面在代码里建。
 */
public class InformationActivity extends BaseActivity implements InformationAdapter.MsgCenterListener {

	private RequestQueue mRequestQueue;
	private LinearLayout ll_layout;
	private TextView tv_empty;
	private InformationAdapter mAdapter;
	private ArrayList<InformationBean.ItemData> mData = new ArrayList<InformationBean.ItemData>();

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
		title.setText("消息提醒");
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ll_layout.addView(bar);
		tv_empty = new TextView(this);
		tv_empty.setText("暂无消息");
		tv_empty.setGravity(Gravity.CENTER);
		tv_empty.setVisibility(View.GONE);
		ll_layout.addView(tv_empty);
		ListView listView = new ListView(this);
		mAdapter = new InformationAdapter(this);
		mAdapter.setData(mData);
		mAdapter.setListener(this);
		listView.setAdapter(mAdapter);
		ll_layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(ll_layout);
		loadData();
	}

	private void loadData() {
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "ask.getuserindex");
			params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<InformationBean> gsonRequest = new GsonRequest<InformationBean>(url,
					InformationBean.class, null, loadDataListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);
		} else {
			Utils.showGoLoginDialog(this);
			ShowLoginUtils.showLogin(this, ll_layout);
		}
	}

	private Response.Listener<InformationBean> loadDataListener() {
		return new Response.Listener<InformationBean>() {
			@Override
			public void onResponse(InformationBean response) {
				if (response.code == 1) {
					mAdapter.clear();
					if (response.data != null) {
						mAdapter.addAll(response.data);
					}
					tv_empty.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(InformationActivity.this);
					ShowLoginUtils.showLogin(InformationActivity.this, ll_layout);
				} else {
					ToastUtils.ShowShort(InformationActivity.this, response.msg);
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

	@Override
	public void shortClick(int position) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("id", String.valueOf(mData.get(position).id));
		startActivity(intent);
	}

	@Override
	public void longClick(int position) {
		// 长按不做处理
	}
}
