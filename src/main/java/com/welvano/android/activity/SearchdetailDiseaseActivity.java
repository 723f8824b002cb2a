/*
 * Builds a search bar with an input, a search button and an add button above a result list. search
 * sends the trimmed key through loginParams and request. A successful response refills mData and
 * the parallel names list that the ArrayAdapter shows. Choosing a result, or adding the typed name
 * with id 0, calls back. back returns the name and id under nameKey and idKey with result code 200
 * and closes the page. Subclasses set action and the keys in their constructors, before onCreate
 * runs.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.data.DiseaseSearchData;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索疾病名称：按关键字搜索（disease.search），点一条或点"添加"（用输入的名称，id 为 0）
 * 以结果码 200 带回 "diseaseName" 和 "diseaseId"。过敏原、药品的搜索页继承这里，只换接口和结果的键。
 * 没有对应的布局，界面在代码里建。
 */
public class SearchdetailDiseaseActivity extends RpcActivity {

	/** 搜索接口 */
	protected String action = "disease.search";
	/** 带回名称、id 的键 */
	protected String nameKey = "diseaseName";
	protected String idKey = "diseaseId";

	private EditText et_search;
	/**
	 * Kept in the same order as names, so one list position indexes both.
	 */
	private ArrayList<DiseaseSearchData.DiseaseSearch> mData = new ArrayList<DiseaseSearchData.DiseaseSearch>();
	/**
	 * Backing list of the ArrayAdapter; changes appear after notifyDataSetChanged.
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildView());
	}

	private View buildView() {
		LinearLayout bar = buildRoot();
		et_search = new EditText(this);
		et_search.setSingleLine(true);
		et_search.setHint("请输入名称");
		bar.addView(et_search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button search = new Button(this);
		search.setText("搜索");
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		bar.addView(search);
		Button add = new Button(this);
		add.setText("添加");
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_search.getText().toString().trim();
				// An empty trimmed name is rejected; otherwise the typed name is returned with id
				// 0.
				if (name.length() == 0) {
					ToastUtils.ShowShort(SearchdetailDiseaseActivity.this, "请输入名称");
				} else {
					back(name, 0);
				}
			}
		});
		bar.addView(add);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		addList(adapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				back(mData.get(position).name, mData.get(position).id);
			}
		});
		// buildRoot set ll_layout, which now holds the bar and the list.
		return ll_layout;
	}

	private void back(String name, int id) {
		Intent intent = new Intent();
		intent.putExtra(nameKey, name);
		intent.putExtra(idKey, id);
		setResult(200, intent);
		finish();
	}

	private void search() {
		Map<String, String> params = loginParams(action);
		if (params != null) {
			// The key is trimmed and URL-encoded; an empty key is still sent.
			params.put("key", URLEncoderUtils.encoder(et_search.getText().toString().trim()));
			request(params, DiseaseSearchData.class, searchListener());
		}
	}

	private Response.Listener<DiseaseSearchData> searchListener() {
		return new Response.Listener<DiseaseSearchData>() {
			@Override
			public void onResponse(DiseaseSearchData response) {
				if (response.code == 1) {
					mData.clear();
					names.clear();
					if (response.data != null && response.data.list != null) {
						mData.addAll(response.data.list);
						for (DiseaseSearchData.DiseaseSearch item : mData) {
							names.add(item.name);
						}
					}
					adapter.notifyDataSetChanged();
					// When a successful search finds nothing, the user is told the typed name can
					// be added directly.
					if (mData.size() == 0) {
						ToastUtils.ShowShort(SearchdetailDiseaseActivity.this, "没有找到，可以直接添加");
					}
				} else if (response.code == 4) {
					showLogin();
				} else {
					ToastUtils.ShowShort(SearchdetailDiseaseActivity.this, response.msg);
				}
			}
		};
	}
}
