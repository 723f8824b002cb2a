/*
 * Shows consultations as two-line rows, with the question description on top. The second line is
 * the doctor's name, when present, followed by the time formatted by DataFormatUtils.timeToData.
 * setData swaps the list without refreshing.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.utils.DataFormatUtils;
import com.welvano.data.MyAskBean;

import java.util.ArrayList;

/**
 * 我的问诊：一行一次问诊，问题在上，医生和时间在下。
 */
public class MyAskAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<MyAskBean.AskItem> mData = new ArrayList<MyAskBean.AskItem>();

	public MyAskAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<MyAskBean.AskItem> data) {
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
		MyAskBean.AskItem item = mData.get(position);
		TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
		TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
		text1.setText(item.description);
		// The two-space gap is added only with a doctor: doctorname "X" gives "X  " before the
		// time, while null gives the time alone.
		String doctor = item.doctorname == null ? "" : item.doctorname + "  ";
		text2.setText(doctor + DataFormatUtils.timeToData(item.time));
		return convertView;
	}
}
