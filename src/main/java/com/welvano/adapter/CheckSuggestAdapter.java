/*
 * Shows the diseases of a solution detail, one row per entry with its name, examination, attention
 * notes and remark, and hides each part that has nothing to show. The list comes from the
 * constructor and can be replaced with setDatas, which refreshes the view at once. Rows are
 * recycled through a ViewHolder tag.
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
import com.welvano.data.SolutionDetail;

import java.util.ArrayList;

public class CheckSuggestAdapter extends BaseAdapter {

	private ArrayList<SolutionDetail.Disease> mArrayLists;
	private Context mContext;


	public CheckSuggestAdapter(Context context, ArrayList<SolutionDetail.Disease> mArrayLists) {
		mContext = context;
		this.mArrayLists = mArrayLists;

	}

	public void setDatas(ArrayList<SolutionDetail.Disease> mArrayLists){
		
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
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_check_suggest,null);
			holder.tv_check_suggest = (TextView) convertView.findViewById(R.id.tv_check_suggest);
			holder.tv_check_time = (TextView) convertView.findViewById(R.id.tv_check_time);
			holder.tv_check_attention = (TextView) convertView.findViewById(R.id.tv_check_attention);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.ll_remark_des = (LinearLayout) convertView.findViewById(R.id.ll_remark_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field's visibility is set in both branches because a recycled row may have hidden
		// or shown it for an earlier entry.
		SolutionDetail.Disease disease = mArrayLists.get(position);
		// name, attention and remark are hidden when they equal the empty string, while examin is
		// hidden only when it is null, so an empty examin string stays visible with empty text.
		if(disease.name.equals("")){
			holder.tv_check_suggest.setVisibility(View.GONE);
		}else{
			holder.tv_check_suggest.setVisibility(View.VISIBLE);
			holder.tv_check_suggest.setText(disease.name);
		}
		if (disease.examin==null){
			holder.tv_check_time.setVisibility(View.GONE);
		}else {
			holder.tv_check_time.setVisibility(View.VISIBLE);
			holder.tv_check_time.setText(disease.examin);
		}
		if (disease.attention.equals("")){
			holder.tv_check_attention.setVisibility(View.GONE);
		}else {
			holder.tv_check_attention.setVisibility(View.VISIBLE);
			holder.tv_check_attention.setText(disease.attention);
		}
		// An empty remark hides the whole ll_remark_des container, and tv_remark is written only
		// when the container is shown.
		if (disease.remark.equals("")){
			holder.ll_remark_des.setVisibility(View.GONE);
		}else {
			holder.ll_remark_des.setVisibility(View.VISIBLE);
			holder.tv_remark.setText(disease.remark);
		}

		return convertView;
	}
	

	class ViewHolder {
		private TextView tv_check_suggest,tv_check_attention,tv_check_time,tv_remark;
		private LinearLayout ll_remark_des;
	}
	
}
