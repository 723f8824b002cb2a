/*
 * Shows the names of article category sub-items as grid cells and keeps one selected index, drawn
 * in controlbar_green while the rest use black_info. Tapping a cell selects it, redraws the grid
 * and reports the item's id, name, desc and icon to the listener, so setListener must be called
 * before any tap.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.PopularScienceArticleBean;

import java.util.ArrayList;
import java.util.List;

public class ScienceGridArticleTagAdapter extends BaseAdapter{
	List<PopularScienceArticleBean.DataBean.CategorylistBean.SublistBean> list =  new ArrayList<PopularScienceArticleBean.DataBean.CategorylistBean.SublistBean>();
	Context context;
	OnClick mListener;
	/**
	 * Selected index; it starts at 0, so the first cell is highlighted until setSelected runs, and
	 * an index outside the list highlights nothing.
	 */
	int position;
	
	public ScienceGridArticleTagAdapter(Context context){
		this.context = context;
	}
	
	public void setListener(OnClick mListener){
		this.mListener = mListener;
	}
	
	public void setData(List<PopularScienceArticleBean.DataBean.CategorylistBean.SublistBean> list){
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
		final PopularScienceArticleBean.DataBean.CategorylistBean.SublistBean twosecondlist = list.get(position);
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_gridtag, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(twosecondlist.name);
		// A new click listener is set on each bind so a recycled cell reports the item it now
		// shows, not the one it held before.
		holder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelected(position);
			    // The last argument is false only for the first cell: tapping position 0 passes
			    // false, position 3 passes true.
			    mListener.OnChangeIdListener(twosecondlist.id,twosecondlist.name,twosecondlist.desc,twosecondlist.icon,position!= 0);
			}
		});
		if (ScienceGridArticleTagAdapter.this.position == position) {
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
		void OnChangeIdListener(long newid,String title,String desc,String icon,boolean isAdd);
	}
}
