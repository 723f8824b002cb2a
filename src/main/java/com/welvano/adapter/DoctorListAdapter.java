/*
 * Supplies one item_doctorlist row for each DoctorItemBean in the list set by setData, but binds
 * no bean fields, so every row shows the layout as inflated. getItem returns null and getItemId
 * returns 0 for every position.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvano.android.R;
import com.welvano.data.DoctorItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DoctorListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<DoctorItemBean> mData = new ArrayList<DoctorItemBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public DoctorListAdapter(Context context){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the caller's list by reference; only its size is read.
	 */
	public void setData(ArrayList<DoctorItemBean> data){
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public DoctorItemBean getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int groupPosition) {
		return 0;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null; 
		// A new row is tagged with an empty holder; a recycled row is returned as it is.
		if (convertView == null) {
			viewHolder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.item_doctorlist, null);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(); 
		}

		return convertView;
	}

	private class ViewHolder{
	}
}
