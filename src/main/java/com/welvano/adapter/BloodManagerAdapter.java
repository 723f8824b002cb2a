/*
 * Renders each check item as a two-line system row. The first line is the item name followed by
 * whichever of its three values are non-empty, and the remark goes on the second line. setData
 * replaces the list without refreshing, so callers call notifyDataSetChanged afterwards.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.data.BloodManagerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压管理报告里的检查项：项目名称和三次测量值，备注在下。
 */
public class BloodManagerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Starts empty, so getCount returns 0 before setData is called.
	 */
	private List<BloodManagerBean.Data.ItemData> mData = new ArrayList<BloodManagerBean.Data.ItemData>();

	public BloodManagerAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(List<BloodManagerBean.Data.ItemData> data) {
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
		BloodManagerBean.Data.ItemData item = mData.get(position);
		StringBuilder values = new StringBuilder(item.name == null ? "" : item.name);
		// Null or empty values are skipped, so no double gaps appear; a name "A" with values
		// "120", null and "" gives the first line "A  120".
		for (String value : new String[] { item.value1, item.value2, item.value3 }) {
			if (value != null && value.length() > 0) {
				values.append("  ").append(value);
			}
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(values.toString());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.remark);
		return convertView;
	}
}
