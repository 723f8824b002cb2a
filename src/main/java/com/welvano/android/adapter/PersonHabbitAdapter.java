/*
 * Shows a list of PersonHabbit items as selectable text cells, one per item, and reports taps by
 * position to a MyClickListener. The caller owns the list and the selection state. setData swaps
 * in a new list and redraws, and getView only reads each item's name, isselected and id to pick
 * the cell's text, background and visibility. Views are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.PersonHabbit;
import com.welvano.android.listener.MyClickListener;

import java.util.ArrayList;
import java.util.List;

public class PersonHabbitAdapter extends BaseAdapter{
	Context context;
	MyClickListener listener;
	/**
	 * The constructor and setData replace this reference rather than filling the list, so the
	 * adapter reads whatever list the caller passed.
	 */
	List<PersonHabbit> ph_list = new ArrayList<PersonHabbit>();
	public PersonHabbitAdapter(Context context,List<PersonHabbit> ph_list){
		this.context = context;
		this.ph_list = ph_list;
	}
	public void setListener(MyClickListener listener){
		this.listener = listener;
	}
	public void setData(List<PersonHabbit> ph_list){
		this.ph_list = ph_list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return ph_list.size();
	}

	@Override
	public Object getItem(int position) {
		return ph_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.person_habbit_gride_item, null);
			holder.tv_view = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//赋值
		holder.tv_view.setText(ph_list.get(position).name);
		int isselected = ph_list.get(position).isselected;
		int id = ph_list.get(position).id;
		// Zero is the only unselected value; any other number gets the green background.
		if(isselected == 0){
			holder.tv_view.setBackgroundResource(R.drawable.bg_hui_selector);
		}else{
			holder.tv_view.setBackgroundResource(R.drawable.bg_green_selector);
		}
		// Only an id of -1 hides the cell; any other id makes it visible again, so a recycled view
		// that once held such an item is shown.
		if(id == -1){
			//id为-1的项隐藏
			holder.tv_view.setVisibility(View.GONE);
		}else{
			holder.tv_view.setVisibility(View.VISIBLE);
		}
		// This listener is set again on every bind, so a recycled cell reports its current
		// position. setListener must run before the first tap, because the listener is called
		// without a check.
		holder.tv_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.clickItem(position);
			}
		});
		return convertView;
	}

	class ViewHolder{
		TextView tv_view;
	}
	
}
