/*
 * Lists the user's consultations so that one can be picked for referral. onCreate builds the
 * code-made root with a title and a MyAskAdapter list bound to mData, then loadData requests
 * home.getmyasklist_new. The response refills mData in place. Tapping a row opens ChatActivity
 * with that consultation's id.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.welvano.adapter.MyAskAdapter;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.ScreenViews;
import com.welvano.data.MyAskBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 申请转诊：先选是哪一次问诊（我的问诊列表，home.getmyasklist_new），在那次问诊的对话里申请转诊。
 * 没有对应的布局，界面在代码里建。
 */
public class ReferralActivity extends RpcActivity {

	private MyAskAdapter mAdapter;
	/**
	 * The list handed to the adapter. It is refilled in place by the response and read by the
	 * click handler by position.
	 */
	private ArrayList<MyAskBean.AskItem> mData = new ArrayList<MyAskBean.AskItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenViews.addTitle(buildRoot(), "选择要转诊的问诊");
		mAdapter = new MyAskAdapter(this);
		mAdapter.setData(mData);
		addList(mAdapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ReferralActivity.this, ChatActivity.class);
				intent.putExtra("id", String.valueOf(mData.get(position).id));
				startActivity(intent);
			}
		});
		setContentView(ll_layout);
		loadData();
	}

	private void loadData() {
		Map<String, String> params = loginParams("home.getmyasklist_new");
		// loginParams returns null when not logged in, after showing the login prompt, so nothing
		// is sent.
		if (params != null) {
			params.put("pageindex", "1");
			// Only the first page of up to 20 items is requested; no further pages are loaded.
			params.put("querycount", "20");
			request(params, MyAskBean.class, loadDataListener());
		}
	}

	private Response.Listener<MyAskBean> loadDataListener() {
		return new Response.Listener<MyAskBean>() {
			@Override
			public void onResponse(MyAskBean response) {
				// Code 1 is success and code 4 means the login is missing or expired; any other
				// code shows the server message.
				if (response.code == 1) {
					mData.clear();
					if (response.data != null && response.data.list != null) {
						mData.addAll(response.data.list);
					}
					mAdapter.notifyDataSetChanged();
				} else if (response.code == 4) {
					showLogin();
				} else {
					ToastUtils.ShowShort(ReferralActivity.this, response.msg);
				}
			}
		};
	}
}
