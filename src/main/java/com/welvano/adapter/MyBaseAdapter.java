/*
 * Shows a collection group as single-line name rows, in either a collapsed or an expanded mode.
 * Collapsed caps the count at three, and expanded shows every item. setSmallData and both mode
 * switches call notifyDataSetChanged themselves, so callers need not.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.data.MyCollectBean;

import java.util.ArrayList;

/**
 * 收藏的一组（医生、科普文章或案例）：收起时最多显示 3 条，展开时全部显示。
 */
public class MyBaseAdapter extends BaseAdapter {

	/** 收起时显示的条数 */
	private static final int SMALL_SIZE = 3;

	private LayoutInflater mInflater;
	private ArrayList<MyCollectBean.Data.CollectData> mData = new ArrayList<MyCollectBean.Data.CollectData>();
	/**
	 * True while expanded; getCount reads it on every call.
	 */
	private boolean isMax;

	public MyBaseAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 换一组数据，先收起显示
	 */
	public void setSmallData(ArrayList<MyCollectBean.Data.CollectData> data) {
		this.mData = data;
		// New data always starts collapsed, even if the previous group was expanded.
		isMax = false;
		notifyDataSetChanged();
	}

	/** 展开，显示全部 */
	public void setMaxSize() {
		isMax = true;
		notifyDataSetChanged();
	}

	/** 收起，只显示前 3 条 */
	public void setSmallSize() {
		isMax = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For 5 items, collapsed gives 3 rows and expanded gives 5; for 2 items, both modes give
		// 2.
		return isMax ? mData.size() : Math.min(SMALL_SIZE, mData.size());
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
		((TextView) convertView).setText(mData.get(position).getName());
		return convertView;
	}
}
