/*
 * Lists drugs from DrugData.Drug entries, reusing the item_disease_leftdelete row layout. Each
 * drugname goes into tv_vaccine and tv_personinfo is blanked. setData replaces the list and
 * redraws at once, while addData appends in place without notifying, so the caller must call
 * notifyDataSetChanged after it. Tapping the delete icon only shows a swipe-left toast.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvano.android.R;
import com.welvano.data.DrugData;

import java.util.ArrayList;

public class DrugListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<DrugData.Drug> mData = new ArrayList<DrugData.Drug>();

	public DrugListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list by reference; later addData calls append into that object.
	 */
	public void setData(ArrayList<DrugData.Drug> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	/**
	 * A null argument makes addAll throw.
	 */
	public void addData(ArrayList<DrugData.Drug> data) {
		this.mData.addAll(data);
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
	public long getItemId(int groupPosition) {
		// The row id is the position itself.
		return groupPosition;
	}

	@Override
	public View getView(final int groupPosition, View convertView, ViewGroup parent) {
		DrugData.Drug drugdata = mData.get(groupPosition);
		String name = drugdata.drugname;
		String drugremarks = drugdata.drugremarks;

		ViewHolder viewHolder = null;
		// Child views are looked up once per inflated row and reused from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_disease_leftdelete, null);
			viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			viewHolder.tv_personinfo = (TextView) convertView.findViewById(R.id.tv_personinfo);
			viewHolder.tv_vaccine = (TextView) convertView.findViewById(R.id.tv_vaccine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new listener replaces the old one on every bind; it shows a toast and deletes nothing.
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "请左滑删除", Toast.LENGTH_SHORT).show();
			}
		});

		// Cleared on every bind so a recycled row keeps no earlier text.
		viewHolder.tv_personinfo.setText("");
		viewHolder.tv_vaccine.setText(name);
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_personinfo;
		public TextView tv_vaccine;
		public ImageView iv_delete;
	}

}
