package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.ScreenViews;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提问时选科室（ask.getdeptlist），点一个以结果码 100 带回 "department"（名称）和 "id"。
 * 没有对应的布局，界面在代码里建。
 */
public class ChooseDepartmentActivity extends BaseActivity {

	private RequestQueue mRequestQueue;
	private ArrayList<Department> mData = new ArrayList<Department>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/** 科室列表的返回 */
	static class DepartmentList {
		int code;
		String msg;
		ArrayList<Department> data;
	}

	static class Department {
		int id;
		String name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestQueue = Volley.newRequestQueue(this);
		setContentView(buildView());
		loadData();
	}

	private View buildView() {
		LinearLayout root = ScreenViews.column(this);
		ScreenViews.addTitle(ScreenViews.addBar(root, ScreenViews.back(this)), "选择科室");

		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("department", mData.get(position).name);
				intent.putExtra("id", mData.get(position).id);
				setResult(100, intent);
				finish();
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "ask.getdeptlist");
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<DepartmentList> gsonRequest = new GsonRequest<DepartmentList>(url, DepartmentList.class,
				null, loadDataListener(), DataErrorListener());
		mRequestQueue.add(gsonRequest);
	}

	private Response.Listener<DepartmentList> loadDataListener() {
		return new Response.Listener<DepartmentList>() {
			@Override
			public void onResponse(DepartmentList response) {
				if (response.code == 1 && response.data != null) {
					mData.clear();
					names.clear();
					mData.addAll(response.data);
					for (Department department : mData) {
						names.add(department.name);
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.ShowShort(ChooseDepartmentActivity.this, response.msg);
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
