/*
 * Binds messages from doctors into the comments_list_item_two row. Each row shows the doctor
 * avatar and name, the message content, a fixed "我" as recipient, and the thank-doctor text in the
 * data slot. Rows are recycled through a ViewHolder, so view lookups happen once per inflated
 * view. The list is fixed at construction and must be non-null, because getCount calls size on it.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.ForMessageToMe;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 医生给我的消息：医生、消息内容和"感谢及评价医生"。
 */
public class MessageInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ForMessageToMe> mData;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public MessageInfoAdapter(Context context, List<ForMessageToMe> data) {
		this.mInflater = LayoutInflater.from(context);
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.comments_list_item_two, null);
			vh.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			vh.re_name = (TextView) convertView.findViewById(R.id.re_name);
			vh.content = (TextView) convertView.findViewById(R.id.content);
			vh.data = (TextView) convertView.findViewById(R.id.data);
			vh.my_name = (TextView) convertView.findViewById(R.id.my_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ForMessageToMe bean = mData.get(position);
		// Without a logo URL the default avatar is set explicitly, so a recycled row never keeps
		// another doctor's picture.
		if (bean.getUser_logo_url() != null) {
			imageLoader.displayImage(bean.getUser_logo_url(), vh.avatar, DisplayOptions.getOption());
		} else {
			vh.avatar.setImageResource(R.drawable.default_avatar);
		}
		vh.re_name.setText(bean.getDoctor_name());
		vh.my_name.setText("我");
		vh.content.setText(bean.getMessage_content());
		// The view held in data receives the thank-doctor text here, not a date.
		vh.data.setText(bean.getThank_doctor());
		return convertView;
	}

	/**
	 * Caches the five views of one row; it is stored as the view's tag and read back on reuse.
	 */
	private class ViewHolder {
		public TextView re_name;
		public TextView my_name;
		public ImageView avatar;
		public TextView data;
		public TextView content;
	}
}
