package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvano.android.R;

import java.util.ArrayList;

/**
 * Lists plain strings, one per row, each with a text label and a checkbox.
 */
public class SolveCaseCorrelationListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mArrayLists;
	public SolveCaseCorrelationListAdapter(Context context){
		mContext=context;
		mArrayLists=new ArrayList<String>();
	}
	public void setDatas(ArrayList<String> arrayLists){
		// Keeps the caller's list itself, not a copy.
		mArrayLists=arrayLists;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mArrayLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_list_solve_case,null);
			viewHolder.tv=(TextView)convertView.findViewById(R.id.tv_item_solve_case);
			viewHolder.cb=(CheckBox)convertView.findViewById(R.id.cb_item_solve_case);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Only the label is set per row; the checkbox is never set here, so a recycled row keeps
		// its old check state.
		viewHolder.tv.setText(mArrayLists.get(position));
		return convertView;
	}
	private class ViewHolder{
		private TextView tv;
		private CheckBox cb;
	}

}
