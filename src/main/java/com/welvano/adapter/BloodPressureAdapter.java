/*
 * Renders blood pressure records as two-line system rows, with date and time on top and pressure
 * and heart rate below. The row whose ischecked flag is set is painted with the back_ground
 * colour. setData replaces the list without refreshing, so the caller triggers
 * notifyDataSetChanged.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.BpdataBean;

import java.util.ArrayList;

/**
 * 血压记录：日期时间，血压和心率；当前查看的那条（ischecked）高亮。
 */
public class BloodPressureAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<BpdataBean.BpdataItem> mData = new ArrayList<BpdataBean.BpdataItem>();

	public BloodPressureAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<BpdataBean.BpdataItem> data) {
		this.mData = data;
	}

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
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		BpdataBean.BpdataItem item = mData.get(position);
		TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
		TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
		// Because this is string concatenation, a null date or time prints as the text "null".
		text1.setText(item.date + " " + item.time);
		text2.setText("血压 " + item.bp + "    心率 " + item.hr);
		// The background is set on every bind, including the transparent case, so a recycled row
		// never keeps the highlight of the record it showed before.
		convertView.setBackgroundColor(item.ischecked
				? mContext.getResources().getColor(R.color.back_ground)
				: mContext.getResources().getColor(android.R.color.transparent));
		return convertView;
	}
}
