/*
 * Lists the child folders of one folder by name, then appends one extra create row, so the count
 * is always the child count plus one. setData ignores null, keeping the previous list, and does
 * not refresh.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.data.FolderBean;

import java.util.ArrayList;

/**
 * 选择病历夹时一个大病历夹下的子病历夹，最后多一行"新建病历夹"（位置等于子病历夹个数）。
 */
public class MyCheckFolderListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<FolderBean.ChildFolder> mData = new ArrayList<FolderBean.ChildFolder>();

	public MyCheckFolderListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<FolderBean.ChildFolder> data) {
		if (data != null) {
			this.mData = data;
		}
	}

	@Override
	public int getCount() {
		// For 4 children this gives 5 rows, and position 4 is the create row.
		return mData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The create row has no item, so callers get null for it and must check before using the
		// result.
		return position < mData.size() ? mData.get(position) : null;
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
		if (position < mData.size()) {
			text.setText(mData.get(position).name);
		} else {
			text.setText("+ 新建病历夹");
		}
		return convertView;
	}
}
