/*
 * Lists suggested medicines and hides each part of a row (name, dose, how to take it, remark
 * block) when its string is empty. setData swaps the list and refreshes the view at once.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.SolutionDetail.Disease;

import java.util.ArrayList;

public class MedicineSuggestAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<Disease> mArrayLists;


	public MedicineSuggestAdapter(Context context,ArrayList<Disease> mArrayLists) {
		this.mContext = context;
		this.mArrayLists = mArrayLists;
	}

	public void setData(ArrayList<Disease> mArrayLists){
		this.mArrayLists = mArrayLists;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with the parent's context rather than the stored mContext.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_medicine_suggest, null);
			holder.tv_medicine_name = (TextView) convertView.findViewById(R.id.tv_medicine_name);
			holder.tv_medicine_take = (TextView) convertView.findViewById(R.id.tv_medicine_take);
			holder.tv_medicine_takeway = (TextView) convertView.findViewById(R.id.tv_medicine_takeway);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.ll_remark_des = (LinearLayout) convertView.findViewById(R.id.ll_remark_des);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Disease disease = mArrayLists.get(position);
		// The fields must not be null because equals is called on them. A non-empty value sets the
		// view back to VISIBLE, which is needed because a recycled row may have been hidden by an
		// earlier bind.
		if (disease.name.equals("")) {
			holder.tv_medicine_name.setVisibility(View.GONE);
		}else {
			holder.tv_medicine_name.setVisibility(View.VISIBLE);
			holder.tv_medicine_name.setText(disease.name);
		}
		if (disease.take.equals("")) {
			holder.tv_medicine_take.setVisibility(View.GONE);
		}else {
			holder.tv_medicine_take.setVisibility(View.VISIBLE);
			holder.tv_medicine_take.setText(disease.take);
		}
		if (disease.takeway.equals("")) {
			holder.tv_medicine_takeway.setVisibility(View.GONE);
		}else {
			holder.tv_medicine_takeway.setVisibility(View.VISIBLE);
			holder.tv_medicine_takeway.setText(disease.takeway);
		}
		// An empty remark hides the whole remark layout, label included, not just the text view.
		if (disease.remark.equals("")) {
			holder.ll_remark_des.setVisibility(View.GONE);
		}else {
			holder.ll_remark_des.setVisibility(View.VISIBLE);
			holder.tv_remark.setText(disease.remark);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_medicine_name ;//药名
		private TextView tv_medicine_take ;//剂量
		private TextView tv_medicine_takeway ;//服用方法
		private TextView tv_remark ;//备注
		private LinearLayout ll_remark_des ;//备注
	}
}
