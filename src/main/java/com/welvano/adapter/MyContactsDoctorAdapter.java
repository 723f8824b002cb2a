/*
 * Shows one single-line row per contact doctor, with a text chosen only by the status code. Status
 * 0 offers an invite, 1 offers to add the doctor, and 2 marks an existing doctor. setData swaps
 * the list without refreshing.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.data.DoctorContactsBean;

import java.util.ArrayList;

/**
 * 通讯录里找到的医生，按状态显示：0 未加入，1 不是我的医生，2 我的医生。
 */
public class MyContactsDoctorAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<DoctorContactsBean> mData = new ArrayList<DoctorContactsBean>();

	public MyContactsDoctorAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<DoctorContactsBean> data) {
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
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = (TextView) convertView;
		switch (mData.get(position).status) {
		case 0:
			text.setText("医生还未加入，邀请加入");
			break;
		case 1:
			text.setText("添加为我的医生");
			break;
		case 2:
			text.setText("我的医生");
			break;
		default:
			// Any other status clears the text, so a recycled row never shows the label of the
			// doctor it held before.
			text.setText("");
			break;
		}
		return convertView;
	}
}
