/*
 * Supplies grid cells that each show one column name. Each cell is built in code as a centred
 * single-line TextView with 8dp padding. A null list counts as zero cells.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.data.LeftMenuBean;

import java.util.List;

/**
 * 科普侧边菜单里一组展开后的栏目格子，每格一个栏目名。没有对应的布局，格子在代码里建。
 */
public class MyGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<LeftMenuBean.SmallData> mData;

	public MyGridViewAdapter(Context context, List<LeftMenuBean.SmallData> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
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
		// A recycled convertView is reused as it is; only its text changes on each bind.
		TextView text = (TextView) convertView;
		if (text == null) {
			// Converts 8dp to pixels with the screen density, truncating through the int cast; a
			// density of 2.0 gives 16 px.
			int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			text = new TextView(mContext);
			text.setGravity(Gravity.CENTER);
			text.setSingleLine(true);
			text.setPadding(pad, pad, pad, pad);
		}
		text.setText(mData.get(position).name);
		return text;
	}
}
