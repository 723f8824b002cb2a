/*
 * Shows search results as two-line system rows, with the title above the summary. The list comes
 * from the constructor or from setData, which swaps it without refreshing. The list must be
 * non-null, because getCount calls size on it.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.data.Item;

import java.util.List;

/**
 * 科普搜索结果：标题在上，摘要在下。
 */
public class SearchSubscriptionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Item> mData;

	public SearchSubscriptionAdapter(Context context, List<Item> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
	}

	public void setData(List<Item> data) {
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
		// Both lines are rewritten on every bind, so a recycled row never keeps the title or
		// summary of an earlier result.
		Item item = mData.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.title);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.summary);
		return convertView;
	}
}
