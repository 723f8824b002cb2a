/*
 * Shows a fixed list of six smoking-habit options and returns the user's pick to the calling
 * activity. The inner adapter draws each row and calls updateBackground. updateBackground reads
 * the ListView's checked state for that row, styles the row to match, and adds a checked row's
 * description to the shared upData set. A row click empties that set and redraws the list, so the
 * set is rebuilt from the rows drawn afterwards. Done sends the set back with result code 804.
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

public class ChooseSmokeActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<SportInfo> mData;

	private ImageView iv_back;
	private Button bt_done;
	private ListView lv_choosesmoke;
	private MyAdapter mAdapter;
	private HashSet<String> upData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosesport);
		mData = new ArrayList<SportInfo>();
		upData = new HashSet<String>();
		// The loop builds six options in a fixed order. The first option's description is empty
		// and the last is a single space, so the two stay separate entries in the description set.
		for (int i = 0; i < 6; i++) {
			SportInfo sportInfo = new SportInfo();

			if (i == 0) {
				sportInfo.name = "从来不抽烟";
				sportInfo.discrip = "";
				mData.add(sportInfo);
			} else if (i == 1) {
				sportInfo.name = "抽烟";
				sportInfo.discrip = "(0-2包/月)";
				mData.add(sportInfo);
			} else if (i == 2) {
				sportInfo.name = "抽烟";
				sportInfo.discrip = "(0-2包/周)";
				mData.add(sportInfo);
			} else if (i == 3) {
				sportInfo.name = "抽烟";
				sportInfo.discrip = "(0-2包/天)";
				mData.add(sportInfo);
			} else if (i == 4) {
				sportInfo.name = "抽烟";
				sportInfo.discrip = "(2+包/天)";
				mData.add(sportInfo);
			} else if (i == 5) {
				sportInfo.name = "抽雪茄";
				sportInfo.discrip = " ";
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
		lv_choosesmoke = (ListView) findViewById(R.id.lv_choosediet);
		mAdapter = new MyAdapter();
		mAdapter.setData(mData);
		lv_choosesmoke.setAdapter(mAdapter);
		lv_choosesmoke
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// After the set is cleared, notifying the adapter makes the visible rows
						// run getView again. That refills the set from whichever rows the list now
						// reports as checked.
						upData.clear();
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	// Highlights a checked row and records its description as the selection.
	public void updateBackground(int position, RelativeLayout rl_diet,
			ImageView iv_checked) {
		if (lv_choosesmoke.isItemChecked(position)) {
			rl_diet.setBackgroundColor(getResources().getColor(
					R.color.kk_light_blue));
			iv_checked.setVisibility(View.VISIBLE);
			// Only the description is stored, not the name. The four options that share a name are
			// told apart by this text alone.
			upData.add(mData.get(position).discrip);
		} else {
			rl_diet.setBackgroundColor(getResources()
					.getColor(R.color.white));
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
			// HashSet is Serializable, so the set travels in the Intent under the key "smoke".
			intent.putExtra("smoke", upData);
			// The back button finishes without setting a result. Only this path hands the caller
			// code 804 and the data.
			setResult(804, intent);
			finish();
			break;
		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		private ArrayList<SportInfo> mData;

		public MyAdapter() {
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		public void setData(ArrayList<SportInfo> data) {
			mData = data;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row still holds the text and colors of an earlier position. That is why
			// every field is set again below.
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
			// The row's own views are passed in so the activity can style them, and record the
			// selection, while the row is drawn.
			updateBackground(position, rl_diet, iv_checked);
			return convertView;
		}
	}
}
