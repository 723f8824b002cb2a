package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.welvano.adapter.InformationAdapter;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.ScreenViews;
import com.welvano.data.InformationBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 消息提醒（ask.getuserindex）：未回复的问诊、待评价的问诊、半年未联系的医生。
 * 点一条打开那次问诊的对话（ChatActivity）。没有对应的布局，界面在代码里建。
 */
public class InformationActivity extends RpcActivity implements InformationAdapter.MsgCenterListener {

	private TextView tv_empty;
	private InformationAdapter mAdapter;
	private ArrayList<InformationBean.ItemData> mData = new ArrayList<InformationBean.ItemData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenViews.addTitle(buildRoot(), "消息提醒");
		tv_empty = addEmpty("暂无消息");
		mAdapter = new InformationAdapter(this);
		mAdapter.setData(mData);
		mAdapter.setListener(this);
		addList(mAdapter, null);
		setContentView(ll_layout);
		loadData();
	}

	private void loadData() {
		Map<String, String> params = loginParams("ask.getuserindex");
		if (params != null) {
			request(params, InformationBean.class, loadDataListener());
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
					showLogin();
				} else {
					ToastUtils.ShowShort(InformationActivity.this, response.msg);
				}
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
