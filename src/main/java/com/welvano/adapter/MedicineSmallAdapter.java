/*
 * Shows one medicine per single-line row as its name, two spaces, the quantity and the unit. The
 * list is fixed at construction, and a null list becomes an empty one, so the count is 0.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.data.MedicineInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一位用药人预约的药品：名称、数量和单位。
 */
public class MedicineSmallAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MedicineInfoBean> mData;

	public MedicineSmallAdapter(Context context, List<MedicineInfoBean> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data == null ? new ArrayList<MedicineInfoBean>() : data;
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
		MedicineInfoBean bean = mData.get(position);
		((TextView) convertView).setText(bean.name + "  " + bean.num + (bean.unit == null ? "" : bean.unit));
		return convertView;
	}
}
