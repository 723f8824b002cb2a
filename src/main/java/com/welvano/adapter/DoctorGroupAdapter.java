/*
 * Lists doctor teams as single-line rows labelled only by their position; no field of the items is
 * displayed. setData swaps the list without refreshing.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.data.DoctorGroupItem;

import java.util.ArrayList;

/**
 * 我的医生团队，一行一个团队。
 */
public class DoctorGroupAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<DoctorGroupItem> mData = new ArrayList<DoctorGroupItem>();

	public DoctorGroupAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<DoctorGroupItem> data) {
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
		((TextView) convertView).setText("医生团队" + (position + 1));
		return convertView;
	}
}
