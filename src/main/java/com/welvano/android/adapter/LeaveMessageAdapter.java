/*
 * Lists message-board entries with avatar, username, formatted createtime and content, and shows a
 * delete control only on rows whose ismine is 1. Tapping delete opens a confirmation dialog, and
 * confirming calls the registered OnClickDelListener with the row position and message id.
 * removeData removes a row by position from the held list and refreshes. Rows are recycled through
 * a ViewHolder kept in each view's tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.LeaveMessageBean;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageAdapter extends BaseAdapter {
	Context  mContext;
	/**
	 * The constructor and setData store the caller's list itself, so removeData shrinks that same
	 * list and the list must support remove.
	 */
	List<LeaveMessageBean.LeaveMessage> message_list = new ArrayList<LeaveMessageBean.LeaveMessage>();
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public LeaveMessageAdapter(Context context,List<LeaveMessageBean.LeaveMessage> message_list) {
		this.mContext = context;
		this.message_list = message_list;
	}

	/**
     * 填充留言板信息数据
     */
	public void setData(List<LeaveMessageBean.LeaveMessage> message_list) {
		this.message_list = message_list;
		notifyDataSetChanged();
	}
	
	/**
	 * position must lie within 0 to size minus 1. Removing a row shifts every later row up one
	 * place, so positions captured by earlier binds are off by one until the redraw that
	 * notifyDataSetChanged starts rebinds them.
	 */
	public void removeData(int position){
		message_list.remove(position);
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return message_list.size();
	}

	@Override
	public Object getItem(int position) {
		return message_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.leave_message_item,null);
			viewHolder.iv_image = (CircularImage) convertView.findViewById(R.id.iv_image);
			viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.tv_mess_time = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.tv_mess_content = (TextView) convertView.findViewById(R.id.message_comtent);
			viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.message_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The entry is read once and captured, so the click handler deletes the message bound here
		// by its id.
		final LeaveMessageBean.LeaveMessage bean = message_list.get(position);
		// The avatar is loaded without first resetting the image, so a recycled row may briefly
		// show the previous avatar.
		imageLoader.displayImage(bean.useravatar, viewHolder.iv_image,DisplayOptions.getOption());
		viewHolder.tv_user_name.setText(bean.username);
		viewHolder.tv_mess_time.setText(DataFormatUtils.timeToData(bean.createtime));
		viewHolder.tv_mess_content.setText(bean.content);
		// Both branches set the visibility so a recycled row does not keep the delete control from
		// another user's message.
		if(bean.ismine == 1){ //是否为自己的留言
			viewHolder.tv_delete.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_delete.setVisibility(View.GONE);
		}
		
		// The listener is replaced on each bind so it uses this call's position and bean rather
		// than those of the row the view last showed.
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteMessage(position,bean.id);
			}
		});

		return convertView;
	}
	
	
	class ViewHolder {
		CircularImage iv_image;
		TextView tv_user_name;
		TextView tv_mess_time;
		TextView tv_mess_content;
		TextView tv_delete;
	}
	
	/*
	 * 重要提示弹出框
	 */
	private void deleteMessage(final int position,final long id) {
		   // Only the confirm button acts, passing position and id to delLeaveMsg.
		   // setOnClickDelListener must have been called before this, because mListener is used
		   // directly.
		   new AlertDialog(mContext).builder().setMsg("\n确定要删除此留言？\n")
	          .setCancelable(false)
	          .setPositiveButton("确定", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	mListener.delLeaveMsg(position,id);
	            }
	          }).setNegativeButton("取消", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            }
	          }).show();
	 }
	
	
	/**
	 * The host sets this and is expected to perform the delete, then may call removeData with the
	 * same position.
	 */
	private OnClickDelListener mListener;
	public void setOnClickDelListener(OnClickDelListener listener) {
		mListener = listener;
	}
		
	public interface OnClickDelListener {
		 void delLeaveMsg(int position,long id);
	}

}
