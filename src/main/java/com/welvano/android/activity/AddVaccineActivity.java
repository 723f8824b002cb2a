/*
 * Lists vaccines, lets the user expand one row, and returns a chosen vaccine name and year to the
 * caller. onCreate fills the list with ten entries whose names and descriptions end in their
 * index, 0 to 9. Tapping a row highlights it and shows its rl_lasttime panel, and resets the row
 * tapped before, which is held in temp. Tapping that panel opens ChooseYearActivity with the row's
 * name for request 600. A 600 result is passed on as this screen's own result, and then the screen
 * finishes.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;

import java.util.ArrayList;

public class AddVaccineActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_relative;
	private MyAdapter mAdapter;
	private ArrayList<vaccineInfo> mData;
	/**
	 * Row view expanded last; null until the first tap.
	 */
	private View temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addvaccine);
		mData=new ArrayList<vaccineInfo>();
		for(int i=0;i<10;i++){
			vaccineInfo vaccineInfo=new vaccineInfo();
			vaccineInfo.name="乙肝疫苗"+i;
			vaccineInfo.discript="疫苗描述内容……"+i;
			mData.add(vaccineInfo);
		}
		initView();
	}

	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		lv_relative = (ListView) findViewById(R.id.lv_relative);
		mAdapter = new MyAdapter();
		mAdapter.setData(mData);
		lv_relative.setAdapter(mAdapter);
		lv_relative.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long id) {
				
				RelativeLayout rl_layout=(RelativeLayout) view.findViewById(R.id.rl_layout);
				rl_layout.setBackgroundColor(getResources().getColor(R.color.kk_light_blue));
				RelativeLayout rl_lasttime=(RelativeLayout) view.findViewById(R.id.rl_lasttime);
				rl_lasttime.setVisibility(View.VISIBLE);
				// If the same row is tapped twice, temp equals view, so the row is highlighted and
				// then at once reset to white with its panel hidden.
				if (temp != null) {
					RelativeLayout rllayout=(RelativeLayout) temp.findViewById(R.id.rl_layout);
					rllayout.setBackgroundColor(getResources().getColor(R.color.white));
					RelativeLayout rllasttime=(RelativeLayout) temp.findViewById(R.id.rl_lasttime);
					rllasttime.setVisibility(View.GONE);
				} 
				temp=view;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the list by reference from setData, which must run before the ListView calls getCount.
	 */
	class MyAdapter extends BaseAdapter{

		private ArrayList<vaccineInfo> mData;
		
		@Override
		public int getCount() {
			return mData.size();
		}
		public void setData(ArrayList<vaccineInfo> mData){
			this.mData=mData;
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
			if (convertView == null) {
				convertView = View.inflate(
						AddVaccineActivity.this.getApplicationContext(),
						R.layout.addvaccine_item, null);
			}
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			// Final so the click listener below captures this row's name. The listener is attached
			// again each time a recycled view is bound, so it always opens the year picker for the
			// current position.
			final String name = mData.get(position).name;
			tv_name.setText(name);
			TextView tv_discript = (TextView) convertView
					.findViewById(R.id.tv_discript);
			tv_discript.setText(mData.get(position).discript);
			RelativeLayout rl_lasttime=(RelativeLayout) convertView.findViewById(R.id.rl_lasttime);
			rl_lasttime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent  intent=new Intent(AddVaccineActivity.this,ChooseYearActivity.class);
					intent.putExtra("name",  name);
					startActivityForResult(intent, 600);
				}
			});
			return convertView;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on the result code ChooseYearActivity sets, not on the request code. The name
		// and year are copied into a new intent.
		switch (resultCode) {
		case 600:
			String name = data.getExtras().getString("name");
			String year = data.getExtras().getString("year");
			Intent intent=new Intent();
			intent.putExtra("name",name);
			intent.putExtra("year",year);
			setResult(600,intent);
			finish();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
