/*
 * Binds replies to the user into the comments_list_item_two row. Each row shows the replier's
 * avatar and nickname, "我" as recipient, the reply text and its formatted time. Rows are recycled
 * through a ViewHolder. The list starts empty, and setData replaces it without refreshing.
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
import com.welvano.android.utils.DateUtil;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.Message;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 回复我的评论：回复人在前，回复的对象是"我"（和 MessageAdapter 同一行布局）。
 */
public class MessageToAdapter extends BaseAdapter {

	private ArrayList<Message> mData = new ArrayList<Message>();
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public MessageToAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<Message> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Declared to return Message rather than Object, so callers need no cast.
	 */
	@Override
	public Message getItem(int position) {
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
		Message comment = mData.get(position);
		// The avatar URL is read from the subject field of the message.
		imageLoader.displayImage(comment.subject, vh.avatar, DisplayOptions.getOption());
		vh.re_name.setText(comment.nickname);
		vh.my_name.setText("我");
		vh.content.setText(comment.comment);
		// The date field is formatted by DateUtil.toTime with the pattern yyyy-MM-dd HH:mm:ss.
		vh.data.setText(DateUtil.toTime(comment.date, "yyyy-MM-dd HH:mm:ss"));
		return convertView;
	}

	/**
	 * Caches the five views of one row; it is stored as the view's tag so findViewById runs only
	 * when a view is first inflated.
	 */
	private class ViewHolder {
		public TextView re_name;
		public TextView my_name;
		public ImageView avatar;
		public TextView data;
		public TextView content;
	}
}
