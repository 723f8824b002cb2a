/*
 * Binds each suggestion into an item_list_check_suggest row. The name, time and attention fields
 * each show only when non-empty, and the remark block shows only when a remark exists. On every
 * bind each view is set to either VISIBLE or GONE, so recycled rows never keep an earlier item's
 * visibility. setDatas replaces the list and refreshes it itself. Rows are inflated with the
 * parent's context.
 */
package com.welvano.adapter;

import android.content.Context;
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
 * 报告里的手术建议：名称、时间、注意事项和备注（和 CheckSuggestAdapter 同一行布局），
 * 空的项不显示。
 */
public class OperationSuggestAdapter extends BaseAdapter {

	private ArrayList<SolutionDetail.Disease> mArrayLists;

	public OperationSuggestAdapter(Context context, ArrayList<SolutionDetail.Disease> mArrayLists) {
		this.mArrayLists = mArrayLists;
	}

	public void setDatas(ArrayList<SolutionDetail.Disease> mArrayLists) {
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
			// Uses the parent's context, so inflation does not depend on any context held by the
			// adapter.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_check_suggest, null);
			holder.tv_check_suggest = (TextView) convertView.findViewById(R.id.tv_check_suggest);
			holder.tv_check_time = (TextView) convertView.findViewById(R.id.tv_check_time);
			holder.tv_check_attention = (TextView) convertView.findViewById(R.id.tv_check_attention);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.ll_remark_des = (LinearLayout) convertView.findViewById(R.id.ll_remark_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SolutionDetail.Disease disease = mArrayLists.get(position);
		show(holder.tv_check_suggest, disease.name);
		// The examin field fills the time view.
		show(holder.tv_check_time, disease.examin);
		show(holder.tv_check_attention, disease.attention);
		// The remark toggles its whole container, so the remark label disappears along with the
		// text.
		if (TextUtils.isEmpty(disease.remark)) {
			holder.ll_remark_des.setVisibility(View.GONE);
		} else {
			holder.ll_remark_des.setVisibility(View.VISIBLE);
			holder.tv_remark.setText(disease.remark);
		}
		return convertView;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so either hides the view, and any other text
	 * shows it.
	 */
	private void show(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	/**
	 * Caches the row's views; it is stored as the view's tag so lookups happen once per inflated
	 * view.
	 */
	class ViewHolder {
		private TextView tv_check_suggest, tv_check_attention, tv_check_time, tv_remark;
		private LinearLayout ll_remark_des;
	}
}
