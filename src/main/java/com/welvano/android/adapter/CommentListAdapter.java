/*
 * Shows comment notifications as rows with an avatar, name, formatted time, content and an unread
 * red dot, and passes taps and long presses to an OnListItemLongClickListener by position. The
 * adapter works directly on the caller's list: setRead marks an entry read and removeData deletes
 * one, each followed by a refresh. Rows must be hosted in a NotificationActivity, whose getComment
 * count decides whether any red dot can appear.
 */
package com.welvano.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.NotificationActivity;
import com.welvano.android.db.DBNotiComment;
import com.welvano.android.listener.OnListItemLongClickListener;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<DBNotiComment> mLists;
	private OnListItemLongClickListener mListener;

	public CommentListAdapter(List<DBNotiComment> lists) {
		this.mLists = lists;
	}

	/**
	 * Must be called before any row is clicked, since both click handlers call the listener
	 * without checking it.
	 */
	public void setClickListener(OnListItemLongClickListener listener) {
		this.mListener = listener;
	}

	public void setData(List<DBNotiComment> lists) {
		this.mLists = lists;
		notifyDataSetChanged();
	}

	/**
	 * 设置点击后已读状态
	 * 
	 * @param position
	 */
	public void setRead(int position) {
		// Changes the shared element in place; the red dot reflects it only after the refresh
		// below.
		this.mLists.get(position).isreaded = 1;
		notifyDataSetChanged();
	}

	public void removeData(int position) {
		// Removes the entry from the caller's list itself, so later positions shift down by one;
		// the refresh rebinds rows so their click handlers capture the new positions.
		this.mLists.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public DBNotiComment getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_list_noti_comment, null);
			holder = new ViewHolder();
			holder.view_bg = convertView.findViewById(R.id.view_bg);
			holder.iv = (CircularImage) convertView
					.findViewById(R.id.iv_patient_head);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_patient_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_reddot = (ImageView) convertView
					.findViewById(R.id.iv_red_dot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first row shows the top background view; the else branch hides it again on
		// recycled rows that were once at position 0.
		if(position==0){
			holder.view_bg.setVisibility(View.VISIBLE);
		}else{
			holder.view_bg.setVisibility(View.GONE);
		}
		DBNotiComment bean = mLists.get(position);
		imageLoader.displayImage(bean.useravatar, holder.iv,
				DisplayOptions.getOption());
		holder.tv_name.setText(bean.username);
		holder.tv_time.setText(DataFormatUtils.timeToDataPoint(bean.createtime));
		holder.tv_content.setText(bean.content);
		// The cast requires the list's context to be a NotificationActivity; when its comment
		// count is zero or less, no dot shows whatever isreaded says.
		if (((NotificationActivity) parent.getContext()).getComment() <= 0) {
			holder.iv_reddot.setVisibility(View.GONE);
		} else {
			if (bean.isreaded == 0) {
				holder.iv_reddot.setVisibility(View.VISIBLE);
			} else {
				holder.iv_reddot.setVisibility(View.GONE);
			}
		}
		// Handlers are set again on every bind because a recycled row may now stand for a
		// different position, which they capture.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.shortClick(position);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mListener.longClick(position);
				// Returning true consumes the long press, so the click handler does not fire as
				// well.
				return true;
			}
		});
		return convertView;
	}

	private class ViewHolder {
		View view_bg;
		private CircularImage iv;// 用户头像
		private TextView tv_name;// 用户姓名
		private TextView tv_time; // 评论时间
		private ImageView iv_reddot;// 未读消息红点
		private TextView tv_content; // 评论内容
	}
}
