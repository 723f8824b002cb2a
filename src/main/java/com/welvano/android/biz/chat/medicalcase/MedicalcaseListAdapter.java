/*
 * Lists medical cases. Each row shows the case text as its title, a notify marker, the latest
 * reply, a time label and an evaluation tag. datas starts null, so setData must be called before
 * the list asks for its count or items. Rows reuse their inflated views through a ViewHolder
 * stored in the view tag.
 */
package com.welvano.android.biz.chat.medicalcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.dao.chat.MedicalcaseEntity;
import com.welvano.android.utils.DateUtil;

import java.util.List;

public class MedicalcaseListAdapter extends BaseAdapter {
	private List<MedicalcaseEntity> datas;
	private LayoutInflater inflater;
	private Context context;

	public MedicalcaseListAdapter(Context c) {
		inflater = LayoutInflater.from(c);
		context = c;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up on the next
	 * bind.
	 */
	public void setData(List<MedicalcaseEntity> data) {
		datas = data;
	}

	@Override
	public int getCount() {

		return datas.size();
	}

	@Override
	public Object getItem(int position) {

		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_medicalcase, null);
			vh.tv_notify = (TextView) convertView.findViewById(R.id.tv_notify);
			vh.tv_reply = (TextView) convertView.findViewById(R.id.latest_replay);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_ask_title);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
			vh.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
			vh.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MedicalcaseEntity me = datas.get(position);
		vh.tv_title.setText(me.getText());
		if (me.getIsNotify()) {
			vh.tv_notify.setVisibility(View.VISIBLE);
		} else {
			vh.tv_notify.setVisibility(View.GONE);
		}
		// getDate holds seconds as a numeric string, multiplied by 1000 to get milliseconds. If
		// isThis matches with "MM-dd", the row shows "HH:mm"; else if it matches with "yyyy", it
		// shows "MM-dd"; otherwise it shows "yyyy". A null or non-numeric date throws from
		// Long.parseLong.
		if (DateUtil.isThis(Long.parseLong(me.getDate()) * 1000, "MM-dd")) {
			vh.tv_time.setText(DateUtil.toTime(Long.parseLong(me.getDate()) * 1000, "HH:mm"));
		} else if (DateUtil.isThis(Long.parseLong(me.getDate()) * 1000, "yyyy")) {
			vh.tv_time.setText(DateUtil.toTime(Long.parseLong(me.getDate()) * 1000, "MM-dd"));
		} else {
			vh.tv_time.setText(DateUtil.toTime(Long.parseLong(me.getDate()) * 1000, "yyyy"));
		}
		// A null reply clears the text left from a recycled row.
		if (me.getLatestReply() != null) {
			vh.tv_reply.setText(me.getLatestReply());
		} else {
			vh.tv_reply.setText("");
		}
		// The tag is shown with a fixed label when getIsEvaluated is true; otherwise it is hidden,
		// which also clears it from a recycled row.
		if (me.getIsEvaluated()) {
			vh.tv_evaluate.setVisibility(View.VISIBLE);
			vh.tv_evaluate.setText("\u5f85\u8bc4\u4ef7");
		} else {
			vh.tv_evaluate.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's views, found once at inflation and reused for every later bind of that row.
	 */
	public final class ViewHolder {
		public TextView tv_title;
		public TextView tv_time;
		public TextView tv_reply;
		public Button btn_delete;
		public TextView tv_notify;
		public TextView tv_evaluate;
	}

}
