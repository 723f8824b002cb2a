/*
 * Shows a list of strings, each with a checkbox, and remembers which positions are checked.
 * setDatas swaps in a new list and clears all check state, because the flags are keyed by position
 * and would otherwise land on the new items. getView reuses rows through a tagged holder and
 * restores each box from the stored state.
 */
package com.welvano.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvano.android.R;

import java.util.ArrayList;

public class SolveCaseCorrelationListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mArrayLists;
	/**
	 * Maps row position to checked; an absent position reads as unchecked.
	 */
	private SparseBooleanArray mCheckedStates=new SparseBooleanArray();
	public SolveCaseCorrelationListAdapter(Context context){
		mContext=context;
		mArrayLists=new ArrayList<String>();
	}
	public void setDatas(ArrayList<String> arrayLists){
		mArrayLists=arrayLists;
		mCheckedStates.clear();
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
		// The label and the checkbox are set per row; the check state is kept per position.
		viewHolder.tv.setText(mArrayLists.get(position));
		final int pos=position;
		// Detaching the old listener first stops the restore below from writing into the position
		// this recycled box was last bound to.
		viewHolder.cb.setOnCheckedChangeListener(null);
		viewHolder.cb.setChecked(mCheckedStates.get(pos));
		// A new listener on every bind captures the current position, so user taps are recorded
		// against the row now shown.
		viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Records the user's change so it survives scrolling and recycling.
				mCheckedStates.put(pos, isChecked);
			}
		});
		return convertView;
	}
	private class ViewHolder{
		private TextView tv;
		private CheckBox cb;
	}

}
