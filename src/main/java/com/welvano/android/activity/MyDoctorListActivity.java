package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.MyDoctorListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的医生（home.getpatientslist）。预约专家时从这里选一位：以 RESULT_OK 带回 "doctor"（医生的 JSON）。
 * "我的医生"、"私问"页面继承这里，只换点一位医生后做的事（onDoctorClick）。
 * 没有对应的布局，界面在代码里建。
 */
public class MyDoctorListActivity extends BaseActivity {

	private RequestQueue mRequestQueue;
	private LinearLayout ll_layout;
	private TextView tv_empty;
	private ArrayList<MyDoctorListBean.DoctorBean> mData = new ArrayList<MyDoctorListBean.DoctorBean>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestQueue = Volley.newRequestQueue(this);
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
		title.setText(getTitleText());
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ll_layout.addView(bar);

		tv_empty = new TextView(this);
		tv_empty.setText("还没有医生");
		tv_empty.setGravity(Gravity.CENTER);
		tv_empty.setVisibility(View.GONE);
		ll_layout.addView(tv_empty);

		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onDoctorClick(mData.get(position));
			}
		});
		ll_layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return ll_layout;
	}

	private void loadData() {
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "home.getpatientslist");
			params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<MyDoctorListBean> gsonRequest = new GsonRequest<MyDoctorListBean>(url,
					MyDoctorListBean.class, null, loadDataListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);
		} else {
			Utils.showGoLoginDialog(this);
			ShowLoginUtils.showLogin(this, ll_layout);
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
					Utils.showGoLoginDialog(MyDoctorListActivity.this);
					ShowLoginUtils.showLogin(MyDoctorListActivity.this, ll_layout);
				} else {
					ToastUtils.ShowShort(MyDoctorListActivity.this, response.msg);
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
