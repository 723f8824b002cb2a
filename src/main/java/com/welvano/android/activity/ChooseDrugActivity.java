/*
 * Shows nine fixed drug options in a list and returns the names of the checked ones to the calling
 * screen. onCreate fills mData and then calls initView, which binds the list to the inner adapter.
 * A tap on any row empties the shared upData set and triggers a redraw. During the redraw, getView
 * sends each row to updateBackground, which styles the row from the ListView's checked state and
 * adds the names of checked rows back into upData. The Done button returns that set under "drug"
 * with result code 806, and Back only finishes.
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
import com.welvano.data.DietInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class ChooseDrugActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Names of checked options. It is cleared on each tap and rebuilt only while rows are being
	 * drawn.
	 */
	private HashSet<String> upData;
	private ListView lv_choosedrug;
	private ArrayList<DietInfo> mData;
	private MyAdapter mAdapter;
	private Button bt_done;
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosediet);
		mData = new ArrayList<DietInfo>();
		upData = new HashSet<String>();
		 // Each index matches exactly one branch, so mData gets nine entries in the order shown.
		 // Every entry has an empty description.
		 for (int i = 0; i < 9; i++) {
			DietInfo dietInfo = new DietInfo();
			if (i == 0) {
				dietInfo.name = "没有";
				dietInfo.discrip = "";
				mData.add(dietInfo);
			} else if (i == 1) {
				dietInfo.name = "迷幻药";
				dietInfo.discrip = "";
				mData.add(dietInfo);
			} else if (i == 2) {
				dietInfo.name = "摇头丸";
				dietInfo.discrip = "";
				mData.add(dietInfo);
			} else if (i == 3) {
				dietInfo.name = "巴比妥类药物/镇静药物";
				dietInfo.discrip = "";
				mData.add(dietInfo);
			} else if (i == 4) {
				dietInfo.name = "海洛因";
				dietInfo.discrip = "";
				mData.add(dietInfo);
			} else if (i == 5) {
				dietInfo.name = "冰毒";
				dietInfo.discrip = "";
				mData.add(dietInfo);
			} else if (i == 6) {
				dietInfo.name = "可卡因";
				dietInfo.discrip = "";
				mData.add(dietInfo);
			} else if (i == 7) {
				dietInfo.name = "大麻";
				dietInfo.discrip = "";
				mData.add(dietInfo);
			} else if (i==8) {
				dietInfo.name = "其他";
				dietInfo.discrip = "";
				mData.add(dietInfo);
			}
		}
		
		// Must run after mData is filled, because the adapter is given the same list.
		initView();
	}

	private void initView() {
		 iv_back = (ImageView) findViewById(R.id.iv_back);
		 iv_back.setOnClickListener(this);
		 bt_done = (Button) findViewById(R.id.bt_done);
		 bt_done.setOnClickListener(this);
		 lv_choosedrug = (ListView) findViewById(R.id.lv_choosediet);
		mAdapter = new MyAdapter();
		mAdapter.setData(mData);
		lv_choosedrug.setAdapter(mAdapter);
		// The tap itself adds nothing. Clearing first and then redrawing keeps duplicates and
		// stale names out, because each drawn row re-adds its name only if it is still checked.
		lv_choosedrug.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the selection is rebuilt while the rows are redrawn
				upData.clear();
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
		// Sends the current set. For example, if rows 1 and 7 were checked and redrawn after the
		// last tap, it carries "迷幻药" and "大麻".
		case R.id.bt_done:
			Intent intent = new Intent();
			intent.putExtra("drug", upData);
			setResult(806, intent); // 当启动了另外一个Activity并期望它返回数据时
									// 就是通过setResult()方法
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike the drink screen, this records the option's name rather than its description. It
	 * updates the colour and tick for the row, and adds the name only for a row the ListView
	 * reports as checked.
	 */
	public void updateBackground(int position, RelativeLayout rl_diet,
			ImageView iv_checked) {
		if (lv_choosedrug.isItemChecked(position)) {
			rl_diet.setBackgroundColor(getResources().getColor(
					R.color.kk_light_blue));
			iv_checked.setVisibility(View.VISIBLE);
			upData.add(mData.get(position).name);
		} else {
			rl_diet.setBackgroundColor(getResources().getColor(R.color.white));
			iv_checked.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adapter backed by the list passed to setData. getCount fails if setData was never called.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<DietInfo> mData;

		@Override
		public int getCount() {
			return mData.size();
		}

		public void setData(ArrayList<DietInfo> mData) {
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
		 * Fills a new or recycled row from the option at this position. It then calls
		 * updateBackground, so every draw also refreshes the collected selection.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.choosediet_item, null);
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

}
