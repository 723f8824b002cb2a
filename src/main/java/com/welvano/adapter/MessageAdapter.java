/*
 * Shows comments with the sender's avatar, the sender's nickname, a fixed label for the user, the
 * comment text and a formatted date. setData replaces the list and addData appends to it, and
 * neither notifies, so the caller must refresh the list.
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
import com.welvano.data.Message;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<Message> mData = new ArrayList<Message>();
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public MessageAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public void setData(ArrayList<Message> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Message getItem(int position) {
		// On an empty list it returns null instead of calling get; getView then leaves the row
		// unbound.
		return mData.size() != 0 ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int groupPosition, View convertView, ViewGroup arg2) {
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
		Message comment = getItem(groupPosition);
		if (comment != null) {
			// With a null subject any pending load is cancelled and the avatar cleared, so a
			// recycled row does not keep the previous avatar.
			if(comment.subject != null){
				imageLoader.displayImage(comment.subject, vh.avatar,DisplayOptions.getOption());
			} else {
				imageLoader.cancelDisplayTask(vh.avatar);
				vh.avatar.setImageDrawable(null);
			}
			vh.re_name.setText(comment.nickname);
			// The user's side is always the same fixed label, not a field of the message.
			vh.my_name.setText("我");
			vh.content.setText(comment.comment);
			// "HH" is the 24-hour clock, so 13:05 shows as 13:05. date is
			// treated as epoch milliseconds.
			SimpleDateFormat   sdf   =   new  SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
			// A new formatter is made per bind and uses the device's default time zone and locale.
			String  date=  sdf.format( new  Date(comment.date));
			vh.data.setText(date);
		}
		return convertView;
	}

	public void addData(ArrayList<Message> messages ){
		// Appends into whatever list setData last stored, so that list must accept additions.
		mData.addAll(messages);
	}

	private class ViewHolder {
		public TextView re_name;
		public TextView my_name;
		public ImageView avatar;
		public TextView data;
		public TextView content;
	}
}
