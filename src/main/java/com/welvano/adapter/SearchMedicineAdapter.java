/*
 * Shows each string in the list as a single-line row. The list passed to the constructor is the
 * only data source, since there is no setData, and it must be non-null because getCount calls size
 * on it.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 药品名称列表，一行一个名称。列表由调用方持有，改动后调用 notifyDataSetChanged。
 */
public class SearchMedicineAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mData;

	public SearchMedicineAdapter(Context context, List<String> data) {
		this.mInflater = LayoutInflater.from(context);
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
		((TextView) convertView).setText(mData.get(position));
		return convertView;
	}
}
