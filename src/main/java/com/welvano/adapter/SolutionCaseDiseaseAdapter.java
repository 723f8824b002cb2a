/*
 * Feeds a list with the diseases of a report, one row per disease showing its name and, only when
 * it has one, its remark. setData swaps in a new list and refreshes the view at once. getView
 * reuses the shared check-suggestion row layout, hides its time and attention views when a row is
 * first inflated, and caches the looked-up views in a ViewHolder stored as the row's tag.
 */
package com.welvano.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.SolutionDetail;

import java.util.ArrayList;

/**
 * 报告里的诊断：疾病名称和备注（和 CheckSuggestAdapter 同一行布局，时间和注意事项不用）。
 */
public class SolutionCaseDiseaseAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount returns 0 before setData runs; setData then keeps the
	 * caller's list by reference instead of copying it.
	 */
	private ArrayList<SolutionDetail.Disease> mData = new ArrayList<SolutionDetail.Disease>();

	public void setData(ArrayList<SolutionDetail.Disease> data) {
		this.mData = data;
		notifyDataSetChanged();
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_check_suggest, null);
			holder.tv_check_suggest = (TextView) convertView.findViewById(R.id.tv_check_suggest);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.ll_remark_des = (LinearLayout) convertView.findViewById(R.id.ll_remark_des);
			// Time and attention are hidden only when the row is created; recycled rows keep GONE
			// because nothing in this adapter shows them again.
			convertView.findViewById(R.id.tv_check_time).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_check_attention).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SolutionDetail.Disease disease = mData.get(position);
		holder.tv_check_suggest.setText(disease.name);
		// Visibility is set on every bind, not only at creation, because a recycled row still
		// carries the previous disease's state; e.g. a row that showed a remark, reused for a
		// disease whose remark is null or "", must be hidden again here.
		if (TextUtils.isEmpty(disease.remark)) {
			holder.ll_remark_des.setVisibility(View.GONE);
		} else {
			holder.ll_remark_des.setVisibility(View.VISIBLE);
			holder.tv_remark.setText(disease.remark);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_check_suggest, tv_remark;
		private LinearLayout ll_remark_des;
	}
}
