/*
 * Binds each comment in the given list to a row showing its text, its date and its author name set
 * inside fixed surrounding text, and recycles rows through a CommentItemView holder kept in the
 * view tag.
 */
package com.welvano.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.dao.chat.CommentEntity;

import java.util.List;

/**
 * 健康方案评论列表适配器
 */
public class HealthPlanCommentsListAdapter extends BaseAdapter {
	private List<CommentEntity> list;
	private Context context;
	private class CommentItemView
	{
		TextView tvCommentUser;
		TextView tvCommentDate;
		TextView tvCommentContent;
	}
	public HealthPlanCommentsListAdapter(Context context,List<CommentEntity> list)
	{
		// The list is held as given and must not be null, since getCount reads its size.
		this.list=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView binds rows straight from the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItemView itemView;
		if(convertView==null)
		{
			itemView = new CommentItemView();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_healthplan_comment, null);
			itemView.tvCommentContent=(TextView) convertView.findViewById(R.id.tvCommentContent);
			itemView.tvCommentUser=(TextView) convertView .findViewById(R.id.tvCommentUser);
			itemView.tvCommentDate=(TextView) convertView .findViewById(R.id.tvCommentDate);
			convertView.setTag(itemView);
		}else
		{
			itemView=(CommentItemView) convertView .getTag();
		}
		itemView.tvCommentContent.setText(list.get(position).getComment());
		itemView.tvCommentDate.setText(list.get(position).getDate());
		// The name is inserted between a fixed prefix and suffix.
		itemView.tvCommentUser.setText("来自"+list.get(position).getName()+"的用户");
		return convertView;
	} 

}
