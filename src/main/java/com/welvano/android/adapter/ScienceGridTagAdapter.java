/*
 * Lists sub-category names from the video data as grid cells, coloring the selected index
 * controlbar_green and the others black_info. A tap on a name stores its index, redraws the grid
 * and passes only the item's id and name to the OnClick listener, which has to be set beforehand.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.PopularScienceVideoBean;

import java.util.ArrayList;
import java.util.List;

public class ScienceGridTagAdapter extends BaseAdapter{
	List<PopularScienceVideoBean.DataBean.CategorylistBean.SublistBean> list =  new ArrayList<PopularScienceVideoBean.DataBean.CategorylistBean.SublistBean>();
	Context context;
	OnClick mListener;
	/**
	 * Index of the highlighted cell, 0 by default; setSelected does no range check, so a value
	 * past the end leaves every cell black_info.
	 */
	int position;
	
	public ScienceGridTagAdapter(Context context){
		this.context = context;
	}
	
	public void setListener(OnClick mListener){
		this.mListener = mListener;
	}
	
	public void setData(List<PopularScienceVideoBean.DataBean.CategorylistBean.SublistBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void setSelected(int positon){
		this.position = positon;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount(){
		return list.size();
	}
	@Override
	public Object getItem(int position){
		return list.get(position);
	}
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(final int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		// The item is read before inflation and captured as final so the click listener below can
		// use it.
		final PopularScienceVideoBean.DataBean.CategorylistBean.SublistBean twosecondlist = list.get(position);
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_gridtag, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(twosecondlist.name);
		holder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelected(position);
			    mListener.OnChangeIdListener(twosecondlist.id,twosecondlist.name);
			}
		});
		// Qualified with the class name because the parameter position hides this field.
		if (ScienceGridTagAdapter.this.position == position) {
			holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.controlbar_green));
		} else {
			holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.black_info));
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_name;
	}
	
	public interface OnClick{
		void OnChangeIdListener(long newid,String title);
	}
}
