/*
 * Lists the check suggestions of an analysis report, one row per item with its name, its
 * examination time and its attention note. The time and note are shown only when non-empty. It
 * uses the same row layout as the disease list but hides the remark block instead. setData only
 * swaps the list reference and does not notify the view, so a redraw depends on whatever refresh
 * the caller triggers.
 */
package com.welvano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.AnalysisReportChildBean;

import java.util.ArrayList;

/**
 * 血压报告里医生给的检查建议：项目、时间和注意事项（和 CheckSuggestAdapter 同一行布局）。
 */
public class SupportAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and reused to inflate every row.
	 */
	private LayoutInflater mInflater;
	private ArrayList<AnalysisReportChildBean> mData = new ArrayList<AnalysisReportChildBean>();

	public SupportAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<AnalysisReportChildBean> data) {
		this.mData = data;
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
			convertView = mInflater.inflate(R.layout.item_list_check_suggest, null);
			holder.tv_check_suggest = (TextView) convertView.findViewById(R.id.tv_check_suggest);
			holder.tv_check_time = (TextView) convertView.findViewById(R.id.tv_check_time);
			holder.tv_check_attention = (TextView) convertView.findViewById(R.id.tv_check_attention);
			// The remark block is never used here, so it is hidden once at creation and stays
			// hidden when the row is recycled.
			convertView.findViewById(R.id.ll_remark_des).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnalysisReportChildBean bean = mData.get(position);
		holder.tv_check_suggest.setText(bean.name);
		// Both optional fields go through show() on every bind, so a recycled row never keeps the
		// visibility or text of the item it showed before.
		show(holder.tv_check_time, bean.examin);
		show(holder.tv_check_attention, bean.attention);
		return convertView;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so either hides the view; any other text makes
	 * it visible and sets it, e.g. examin "" gives GONE while a non-empty attention gives VISIBLE
	 * with that text.
	 */
	private void show(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	class ViewHolder {
		private TextView tv_check_suggest, tv_check_attention, tv_check_time;
	}
}
