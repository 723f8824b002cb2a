package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.android.volley.Response;
import com.welvano.android.view.ScreenViews;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提问时选科室（ask.getdeptlist），点一个以结果码 100 带回 "department"（名称）和 "id"。
 * 没有对应的布局，界面在代码里建。
 */
public class ChooseDepartmentActivity extends RpcActivity {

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
		setContentView(buildView());
		loadData();
	}

	private View buildView() {
		ScreenViews.addTitle(buildRoot(), "选择科室");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		addList(adapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("department", mData.get(position).name);
				intent.putExtra("id", mData.get(position).id);
				setResult(100, intent);
				finish();
			}
		});
		return ll_layout;
	}

	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "ask.getdeptlist");
		request(params, DepartmentList.class, loadDataListener());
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
}
