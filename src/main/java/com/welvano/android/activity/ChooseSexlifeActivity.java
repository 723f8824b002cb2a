/*
 * Shows four fixed options in a list, highlights the checked rows, and returns the names of the
 * checked rows as the HashSet extra "sexlife" with result code 805. The ListView's checked state
 * is the source of truth. Each item click clears upData and redraws, and updateBackground adds
 * each checked row's name back while binding that row. Back closes with no result.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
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
import com.welvano.data.SportInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class ChooseSexlifeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back;

	private ListView lv_choosesexlife;
	private MyAdapter mAdapter;
	private ArrayList<SportInfo> mData;
	private Button bt_done;
	/**
	 * Holds the names of the checked rows. It is a set, so binding a row twice does not duplicate
	 * its name.
	 */
	private HashSet<String> upData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosesport);
		mData = new ArrayList<SportInfo>();
		upData = new HashSet<String>();
		// The loop adds the four options in index order, each with an empty discrip.
		for (int i = 0; i < 4; i++) {
			SportInfo sportInfo = new SportInfo();
			if (i == 0) {
				sportInfo.name = "没有性生活";
				sportInfo.discrip = "";
				mData.add(sportInfo);
			} else if (i == 1) {
				sportInfo.name = "男人";
				sportInfo.discrip = "";
				mData.add(sportInfo);
			} else if (i == 2) {
				sportInfo.name = "女人";
				sportInfo.discrip = "";
				mData.add(sportInfo);
			} else if (i == 3) {
				sportInfo.name = "都有";
				sportInfo.discrip = "";
				mData.add(sportInfo);
			}
		}
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		bt_done = (Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);
		// The list uses the id lv_choosediet from the layout activity_choosesport.
		lv_choosesexlife = (ListView) findViewById(R.id.lv_choosediet);
		mAdapter = new MyAdapter();
		mAdapter.setData(mData);
		lv_choosesexlife.setAdapter(mAdapter);
		lv_choosesexlife.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The selection is rebuilt from the checked rows while redrawing
				upData.clear();
				
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * getItem returns null and getItemId returns 0, so rows are handled only by position.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<SportInfo> mData;

		public int getCount() {
			return mData.size();
		}

		public void setData(ArrayList<SportInfo> mData) {

			this.mData = mData;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int postion, View convertView, ViewGroup parent) {
			// Rows are recycled. Each binding resets the name, description and highlight, so state
			// left on a reused view is overwritten.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.choosesport_item, null);
			}
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			tv_name.setText(mData.get(postion).name);
			ImageView iv_checked = (ImageView) convertView
					.findViewById(R.id.iv_checked);
			RelativeLayout rl_diet = (RelativeLayout) convertView
					.findViewById(R.id.rl_diet);

			TextView tv_discrip = (TextView) convertView
					.findViewById(R.id.tv_discrip);
			tv_discrip.setText(mData.get(postion).discrip);
			updateBackground(postion, rl_diet, iv_checked);

			return convertView;
		}

	}

	/**
	 * 更新item背景
	 * 
	 * @param position
	 * @param rl_check
	 * @param iv_checked
	 */
	public void updateBackground(int position, RelativeLayout rl_check,
			ImageView iv_checked) {
		// Example: with rows 1 and 3 checked, binding them adds 男人 and 都有 to upData. Only rows
		// bound since the last clear end up in the set.
		if (lv_choosesexlife.isItemChecked(position)) {
			rl_check.setBackgroundColor(getResources().getColor(
					R.color.kk_light_blue));
			iv_checked.setVisibility(View.VISIBLE);
			upData.add(mData.get(position).name);

		} else {
			rl_check.setBackgroundColor(getResources().getColor(R.color.white));
			iv_checked.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_done:
			Intent intent = new Intent();
			// HashSet is Serializable, so it is stored as a serializable extra.
			intent.putExtra("sexlife", upData);
			setResult(805, intent);
			finish();
			break;
		}
	}
}
