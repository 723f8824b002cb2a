package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.ScreenViews;
import com.welvano.data.MyDoctorListBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的医生（home.getpatientslist）。预约专家时从这里选一位：以 RESULT_OK 带回 "doctor"（医生的 JSON）。
 * "我的医生"、"私问"页面继承这里，只换点一位医生后做的事（onDoctorClick）。
 * 没有对应的布局，界面在代码里建。
 */
public class MyDoctorListActivity extends RpcActivity {

	private TextView tv_empty;
	private ArrayList<MyDoctorListBean.DoctorBean> mData = new ArrayList<MyDoctorListBean.DoctorBean>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildView());
		loadData();
	}

	/** 标题 */
	protected String getTitleText() {
		return "我的医生";
	}

	/**
	 * 点了一位医生：带回给调用方
	 */
	protected void onDoctorClick(MyDoctorListBean.DoctorBean doctor) {
		Intent intent = new Intent();
		intent.putExtra("doctor", new Gson().toJson(doctor));
		setResult(RESULT_OK, intent);
		finish();
	}

	private View buildView() {
		ScreenViews.addTitle(buildRoot(), getTitleText());
		tv_empty = addEmpty("还没有医生");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		addList(adapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onDoctorClick(mData.get(position));
			}
		});
		return ll_layout;
	}

	private void loadData() {
		Map<String, String> params = loginParams("home.getpatientslist");
		if (params != null) {
			request(params, MyDoctorListBean.class, loadDataListener());
		}
	}

	private Response.Listener<MyDoctorListBean> loadDataListener() {
		return new Response.Listener<MyDoctorListBean>() {
			@Override
			public void onResponse(MyDoctorListBean response) {
				if (response.code == 1) {
					mData.clear();
					names.clear();
					if (response.data != null) {
						mData.addAll(response.data);
						for (MyDoctorListBean.DoctorBean doctor : mData) {
							names.add(doctor.name + "  " + doctor.deptname);
						}
					}
					adapter.notifyDataSetChanged();
					tv_empty.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
				} else if (response.code == 4) {
					showLogin();
				} else {
					ToastUtils.ShowShort(MyDoctorListActivity.this, response.msg);
				}
			}
		};
	}
}
