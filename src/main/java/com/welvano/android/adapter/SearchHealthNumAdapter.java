/*
 * Binds searched account entries to rows with an avatar, a name, either department, title and
 * hospital details or a description, a marker image and a follow button. The type field drives the
 * layout: type 1 rows show department, title and hospital name, and other rows show only the
 * description. Follow taps go through callbackListener: a followed item first passes a
 * confirmation dialog whose positive button calls clickCancelAttention, and any other item calls
 * clickAddAttention at once. Rows are recycled through the ViewHolder in each view's tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.SearchHealthNumItem;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchHealthNumAdapter extends BaseAdapter{

	Context context;
	/**
	 * Public and held by reference; assigning it directly skips the notifyDataSetChanged call that
	 * setData makes.
	 */
	public List<SearchHealthNumItem> list = new ArrayList<SearchHealthNumItem>();
	private ImageLoader imageLoader = ImageLoader.getInstance();;
	/**
	 * Null until setListener is called; both click paths dereference it.
	 */
	callbackListener listener;

	public SearchHealthNumAdapter(Context context, List<SearchHealthNumItem> list) {
		this.context = context;
		this.list = list;

	}

	public void setData(List<SearchHealthNumItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setListener(callbackListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = View.inflate(context, R.layout.search_health_column_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_depart = (TextView) convertView.findViewById(R.id.tv_depart);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			holder.bt_attention = (Button) convertView.findViewById(R.id.bt_attention);
			holder.iv_img = (CircularImage) convertView.findViewById(R.id.iv_img);
			holder.iv_v = (ImageView) convertView.findViewById(R.id.iv_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SearchHealthNumItem item = list.get(position);
		// Both branches set the visibility of tv_depart and tv_title, because a recycled row may
		// have had them hidden by an earlier item that was not type 1.
		if (item.type == 1) {
			holder.tv_name.setText(item.name);
			holder.tv_depart.setText(item.deptname);
			holder.tv_title.setText(item.positionaltitle);
			holder.tv_depart.setVisibility(View.VISIBLE);
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_hospital.setText(item.hospitalname);
		} else {
			holder.tv_name.setText(item.name);
			holder.tv_depart.setVisibility(View.GONE);
			holder.tv_title.setVisibility(View.GONE);
			// Rows that are not type 1 reuse tv_hospital to show the description text.
			holder.tv_hospital.setText(item.description);
		}

		imageLoader.displayImage(item.imageurl, holder.iv_img, DisplayOptions.getOption());

		// Enabled only for type 1; for example, a type 2 item leaves iv_v disabled.
		holder.iv_v.setEnabled((item.type == 1) ? true : false);

		// Only isfollow 0 gets the add background; any other value shows the already-followed
		// background.
		if (item.isfollow == 0) {
			holder.bt_attention.setBackgroundResource(R.drawable.chat_attention_add_btn);
		} else {
			holder.bt_attention.setBackgroundResource(R.drawable.chat_attention_already_btn);
		}

		// A fresh listener on each bind captures the final item, so the id sent always matches
		// this row. Only isfollow 1 goes through the confirmation dialog.
		holder.bt_attention.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (item.isfollow == 1) {
					showDialog(item.id);
				} else {
					listener.clickAddAttention(item.id);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_depart;
		TextView tv_title;
		TextView tv_hospital;
		Button bt_attention;
		CircularImage iv_img;
		ImageView iv_v;
	}

	public interface callbackListener {
		void clickCancelAttention(int doctorid);

		void clickAddAttention(int doctorid);
	}

	/**
	 * Builds the dialog with setCancelable(false). Its positive button passes the id to
	 * clickCancelAttention, and its negative button runs nothing.
	 */
	public void showDialog(final int doctorId) {

		new AlertDialog(context).builder().setMsg("\n确认取消关注?\n")
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					
					public void onClick(View v) {
						listener.clickCancelAttention(doctorId);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					
					public void onClick(View v) {

					}
				}).show();
	}
}
