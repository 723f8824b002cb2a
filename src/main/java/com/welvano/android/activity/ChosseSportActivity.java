/*
 * Shows six fixed activity-level rows in a list, highlights the rows the list reports as checked,
 * and returns the descriptions of those rows to the caller. onCreate fills mData, then initView
 * gives that same list to MyAdapter. Each row redraw goes through updateBackground, which paints
 * the row and adds its description to upData when the row is checked. A row tap clears upData and
 * redraws, so upData is refilled from the checked rows drawn after the tap. Done returns upData
 * under "sport" with result code 802; back finishes without setting a result.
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

public class ChosseSportActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_choosesport;
	private MyAdapter mAdapter;
	private ArrayList<SportInfo> mData;
	/**
	 * Holds the description strings of checked rows. Being a set, repeated adds from redraws of
	 * the same row keep one copy.
	 */
	private HashSet<String> upData;
	private Button bt_done;
	private ImageView iv_back;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosesport);
		mData = new ArrayList<SportInfo>();
		upData = new HashSet<String>();
		// Index i picks each row's text. Rows 2 to 4 share one name and differ only in
		// description, so the descriptions are what tell those choices apart in upData.
		for (int i = 0; i < 6; i++) {
			SportInfo sportInfo = new SportInfo();
			if (i == 0) {
				sportInfo.name = "偶尔运动";
				sportInfo.discrip = "(0-3次/周)";
				mData.add(sportInfo);
			} else if (i == 1) {
				sportInfo.name = "适度运动";
				sportInfo.discrip = "(3-5次/周)";
				mData.add(sportInfo);
			} else if (i == 2) {
				sportInfo.name = "每天运动";
				sportInfo.discrip = "(1次/天)";
				mData.add(sportInfo);
			} else if (i == 3) {
				sportInfo.name = "每天运动";
				sportInfo.discrip = "(2-3次/天)";
				mData.add(sportInfo);
			} else if (i == 4) {
				sportInfo.name = "每天运动";
				sportInfo.discrip = "(4+次/天)";
				mData.add(sportInfo);
			} else if (i == 5) {
				sportInfo.name = "不运动";
				sportInfo.discrip = "";
				mData.add(sportInfo);
			}
		}
		// Must run after mData is filled, because the adapter keeps a reference to this list
		// rather than a copy.
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		bt_done = (Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);
		lv_choosesport = (ListView) findViewById(R.id.lv_choosediet);
		mAdapter = new MyAdapter();
		mAdapter.setData(mData);
		lv_choosesport.setAdapter(mAdapter);
		lv_choosesport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view,
					int position, long id ) {
				// Cleared before the redraw so that only rows still checked are added back by
				// updateBackground; a row just unchecked drops out.
				upData.clear();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		/**
		 * Set through setData to the activity's own mData list, so both refer to the same six
		 * entries.
		 */
		private ArrayList<SportInfo> mData;

		@Override
		public int getCount() {
			return mData.size();
		}

		public void setData( ArrayList<SportInfo> mData ) {
			this.mData = mData;
		}

		@Override
		public Object getItem( int position ) {
			return null;
		}

		@Override
		public long getItemId( int position ) {
			return 0;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			// A recycled row view is reused, but its child views are looked up again on every call
			// because no holder is kept.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.choosesport_item, null);
			}
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_name.setText(mData.get(position).name);
			ImageView iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
			RelativeLayout rl_diet = (RelativeLayout) convertView.findViewById(R.id.rl_diet);
			TextView tv_discrip = (TextView) convertView.findViewById(R.id.tv_discrip);
			tv_discrip.setText(mData.get(position).discrip);
			updateBackground(position, rl_diet, iv_checked);
			return convertView;
		}

	}

	/**
	 * The checked state comes from the ListView, not the adapter. A checked row gets the
	 * light-blue background, a visible tick, and its description added to upData. An unchecked row
	 * turns white and its tick is hidden without freeing its space. Nothing is removed from upData
	 * here; only the click handler clears it.
	 */
	public void updateBackground( int position, RelativeLayout rl_diet, ImageView iv_checked ) {
		if (lv_choosesport.isItemChecked(position)) {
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
	public void onClick( View v ) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.bt_done:
				Intent intent = new Intent();
				// A HashSet is Serializable, so it is stored as a Serializable extra under
				// "sport".
				intent.putExtra("sport", upData);
				setResult(802, intent);
				finish();
				break;
			default:
				break;
		}
	}
}
