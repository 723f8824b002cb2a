package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.data.DietInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 饮食习惯（可多选），"完成"以结果码 801 带回选中的名称集合 "diet"。
 * 和 ChooseDrugActivity 同一个布局。
 */
public class ChooseDietActivity extends BaseActivity implements View.OnClickListener {

	private static final String[] DIETS = { "没有", "偏咸", "偏甜", "偏油腻", "辛辣", "以素食为主", "以肉食为主", "其他" };

	private ArrayList<DietInfo> mData;
	private HashSet<String> upData;
	private MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosediet);
		mData = new ArrayList<DietInfo>();
		upData = new HashSet<String>();
		for (String name : DIETS) {
			DietInfo dietInfo = new DietInfo();
			dietInfo.name = name;
			dietInfo.discrip = "";
			mData.add(dietInfo);
		}
		initView();
	}

	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		Button bt_done = (Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);
		ListView lv_choosediet = (ListView) findViewById(R.id.lv_choosediet);
		mAdapter = new MyAdapter();
		lv_choosediet.setAdapter(mAdapter);
		lv_choosediet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = mData.get(position).name;
				if (!upData.remove(name)) {
					upData.add(name);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_done:
			Intent intent = new Intent();
			intent.putExtra("diet", upData);
			setResult(801, intent);
			finish();
			break;
		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.choosediet_item, null);
			}
			DietInfo dietInfo = mData.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(dietInfo.name);
			((TextView) convertView.findViewById(R.id.tv_discrip)).setText(dietInfo.discrip);
			boolean checked = upData.contains(dietInfo.name);
			((ImageView) convertView.findViewById(R.id.iv_checked)).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
			((RelativeLayout) convertView.findViewById(R.id.rl_diet)).setBackgroundColor(
					getResources().getColor(checked ? R.color.kk_light_blue : R.color.white));
			return convertView;
		}
	}
}
