/*
 * Lists diseases from DiseaseData.Disease entries in item_disease_leftdelete rows, putting each
 * diseasename into tv_vaccine and blanking tv_personinfo. setData replaces the list and redraws at
 * once. addData appends in place without notifying, so a caller that appends must call
 * notifyDataSetChanged itself. Tapping the delete icon only shows a toast telling the user to
 * swipe left; the icon removes nothing.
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
import com.welvano.data.DiseaseData;

import java.util.ArrayList;

public class DiseaseListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<DiseaseData.Disease> mData = new ArrayList<DiseaseData.Disease>();

	public DiseaseListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list by reference, so a later addData appends into that same object.
	 */
	public void setData(ArrayList<DiseaseData.Disease> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends to whichever list was set last; a null argument makes addAll throw.
	 */
	public void addData(ArrayList<DiseaseData.Disease> data) {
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
		DiseaseData.Disease diseasedata = mData.get(groupPosition);
		String name = diseasedata.diseasename;
		String diseaseremarks = diseasedata.diseaseremarks;

		ViewHolder viewHolder = null;
		// View-holder reuse: child views are looked up once per inflated row.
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
		// The listener is replaced on every bind.
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "请左滑删除", Toast.LENGTH_SHORT).show();
			}
		});
		// Cleared on every bind so a recycled row shows no earlier text.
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
