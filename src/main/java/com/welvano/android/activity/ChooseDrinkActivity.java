/*
 * Shows four fixed drinking-frequency options in a list and returns the checked ones to the
 * calling screen. onCreate builds the options, then initView binds them to the inner adapter. Each
 * tap clears the shared upData set and asks the adapter to redraw. Every redrawn row goes through
 * updateBackground, which styles the row and adds its description to upData if the ListView
 * reports the row as checked. The Done button sends upData back under "drink" with result code
 * 803, and Back just finishes.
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

public class ChooseDrinkActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_choosedrink;
	private ArrayList<SportInfo> mData;
	private MyAdapter mAdapter;
	private Button bt_done;
	private ImageView iv_back;
	/**
	 * Descriptions of checked rows. It is emptied on every tap and refilled only by
	 * updateBackground as rows are drawn.
	 */
	private HashSet<String> upData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosesport);
		mData = new ArrayList<SportInfo>();
		upData = new HashSet<String>();
		// Each index builds one option in a fixed branch, so the list ends up with four entries in
		// the order shown.
		for (int i = 0; i < 4; i++) {
			SportInfo sportInfo = new SportInfo();
			if (i == 0) {
				sportInfo.name = "偶尔喝酒";
				sportInfo.discrip = "(0-7杯/周)";
				mData.add(sportInfo);
			} else if (i == 1) {
				sportInfo.name = "适度饮酒";
				sportInfo.discrip = "(8-14杯/周)";
				mData.add(sportInfo);
			} else if (i == 2) {
				sportInfo.name = "酒鬼";
				sportInfo.discrip = "(15杯+/周)";
				mData.add(sportInfo);
			} else if (i == 3) {
				sportInfo.name = "不喝酒";
				sportInfo.discrip = "";
				mData.add(sportInfo);
			}

		}
		// Must run after the list is built, because initView hands mData to the adapter.
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		bt_done = (Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);
		lv_choosedrink = (ListView) findViewById(R.id.lv_choosediet);
		mAdapter = new MyAdapter();
		mAdapter.setData(mData);
		lv_choosedrink.setAdapter(mAdapter);
		lv_choosedrink
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// the selection is rebuilt while the rows are redrawn
						upData.clear();
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Adapter over the list given to setData. setData must come before the ListView asks for a
	 * count, because getCount reads mData directly.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<SportInfo> mData;

		@Override
		public int getCount() {
			return mData.size();
		}

		public void setData(ArrayList<SportInfo> mData) {
			this.mData = mData;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row if one is passed in and fills in the option's name and
		 * description. The checked styling, and recording the selection, are left to
		 * updateBackground.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.choosesport_item, null);
			}
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			tv_name.setText(mData.get(position).name);
			ImageView iv_checked = (ImageView) convertView
					.findViewById(R.id.iv_checked);
			RelativeLayout rl_diet = (RelativeLayout) convertView
					.findViewById(R.id.rl_diet);
			TextView tv_discrip = (TextView) convertView
					.findViewById(R.id.tv_discrip);
			tv_discrip.setText(mData.get(position).discrip);
			updateBackground(position, rl_diet, iv_checked);
			return convertView;
		}

	}

	/**
	 * Styling and recording happen together. A checked row turns light blue, shows its tick and
	 * adds its description to upData. An unchecked row turns white and hides the tick with
	 * INVISIBLE, so the row layout keeps its space.
	 */
	public void updateBackground(int position, RelativeLayout rl_diet,
			ImageView iv_checked) {
		if (lv_choosedrink.isItemChecked(position)) {
			rl_diet.setBackgroundColor(getResources().getColor(
					R.color.kk_light_blue));
			iv_checked.setVisibility(View.VISIBLE);
			upData.add(mData.get(position).discrip);
		} else {
			rl_diet.setBackgroundColor(getResources().getColor(R.color.white));
			iv_checked.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Returns whatever descriptions were collected. For example, if the first and third rows
		// were checked and drawn after the last tap, the set holds "(0-7杯/周)" and "(15杯+/周)".
		case R.id.bt_done:
			Intent intent = new Intent();
			intent.putExtra("drink", upData);
			setResult(803, intent); // 当启动了另外一个Activity并期望它返回数据时
									// 就是通过setResult()方法
			finish();
			break;
		default:
			break;
		}
	}
}
