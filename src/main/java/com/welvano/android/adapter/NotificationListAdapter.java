/*
 * Shows notification comments as list rows with name, formatted time, content and an unread dot,
 * and forwards taps and long presses by position to an OnListItemLongClickListener. setRead and
 * removeData change the list that was passed in and then refresh. Rows read the total unread count
 * from the hosting NotificationActivity, so the list must live inside that activity.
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

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
	
	/**
	 * 消息列表的数据列表
	 */
	private List<DBNotiComment> mLists;
	/**
	 * 长按监听器
	 */
	private OnListItemLongClickListener mListener;
	
	/**
	 * Must be called before any row is tapped, because both click handlers call mListener without
	 * a null check.
	 */
	public void setListItemClickListener(OnListItemLongClickListener listener){
		mListener = listener;
	}
	
	/**
	 * Keeps the caller's list reference, so setRead and removeData also change the caller's list.
	 */
	public NotificationListAdapter(List<DBNotiComment> lists) {
		mLists = lists;
	}
	
	/**
	 * 
	 * @Description 改变数据
	 * @param lists
	 */
	public void setData(List<DBNotiComment> lists){
		mLists = lists;
		notifyDataSetChanged();
	}
	
	/**
	 * 
	 * @Description 更改已读标记
	 * @param position 已读的item的位置
	 */
	public void setRead(int position){
		// Marks the item read in place; the red dot disappears on the redraw that
		// notifyDataSetChanged triggers.
		mLists.get(position).isreaded = 1;
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @Description 删除消息
	 * @param position 要删除的item的位置
	 */
	public void removeData(int position){
		mLists.remove(position);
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_noti_noti, null);
			holder = new ViewHolder();
            holder.view_bg = convertView.findViewById(R.id.view_bg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_reddot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the first row shows the top background view; others hide it explicitly so a
		// recycled first-row view does not keep it.
		if (position == 0) {
			holder.view_bg.setVisibility(View.VISIBLE);
		}
		else {
			holder.view_bg.setVisibility(View.GONE);
		}
		
		DBNotiComment bean = mLists.get(position);
		holder.tv_name.setText(bean.username);
		holder.tv_time.setText(DataFormatUtils.timeToDataPoint(bean.createtime));
		holder.tv_content.setText(bean.content);
		/*
		 * 当总的消息数为0的时候，隐藏未读标示
		 */
		if(((NotificationActivity)parent.getContext()).getNoti() <= 0){
			holder.iv_reddot.setVisibility(View.GONE);
		}
		else if(bean.isreaded == 0){
			holder.iv_reddot.setVisibility(View.VISIBLE);
		}
		else{
			holder.iv_reddot.setVisibility(View.GONE);
		}
		
		// Listeners are attached again on each bind so they capture the current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener.shortClick(position);
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				mListener.longClick(position);
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		
		return convertView;
	}

	
	private class ViewHolder{
		View view_bg;
		private ImageView iv_reddot;//红点
		private TextView tv_content, tv_name ,tv_time;
	}

}
