/*
 * Binds a flat list of CommentItem replies, one comments_sub_list_item row per entry, showing
 * avatar, nickname, comment text and creation time. Unlike the top-level comment adapter, getView
 * shows no support control and sends no requests. The Context can be any Context, and setData only
 * swaps the list reference, so the list redraws from new data after notifyDataSetChanged.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.CommentItem;
import com.welvano.data.SaveData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;

public class CommendsSubAdapter extends BaseAdapter{
	
	private Context mContext;
	private PullToRefreshListView mExpandableLv;
	private LayoutInflater mInflater;
	private ArrayList<CommentItem> mData = new ArrayList<CommentItem>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String mSupportCount;
	
	public CommendsSubAdapter(Context context){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// Loaded for the support_count format; getView does not use it.
		this.mSupportCount = mContext.getResources().getString(R.string.support_count);
	}
	
	/**
	 * Stores the caller's list by reference rather than copying it.
	 */
	public void setData(ArrayList<CommentItem> data){
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and looked up once, then its holder is reused from the tag whenever
		// the view is recycled.
		if (convertView == null) {
			viewHolder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.comments_sub_list_item, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.createtime = (TextView) convertView.findViewById(R.id.tv_creattime);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		
		final CommentItem comment = getItem(groupPosition);
		// A null entry returns the view untouched.
		if (null == comment){
			return convertView;
		}
		// Avatar, nickname, comment and time are all rewritten on each bind, so a recycled row
		// shows no leftover content.
		imageLoader.displayImage(comment.avatar, viewHolder.avatar, DisplayOptions.getOption());
		viewHolder.nickname.setText(comment.nickname);
		// Shown as is, without the "@tonickname:" prefix that the top-level adapter adds to its
		// inline replies.
		viewHolder.comment.setText(comment.comment);
		// Uses the same unpadded layout with month shifted from Calendar's 0-based value; for
		// example, month field 0 prints as 1.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(comment.createtime);
		String time = String.format("%s-%s-%s-%s:%s:%s", String.valueOf(cal.get(Calendar.YEAR)), String.valueOf(cal.get(Calendar.MONTH) + 1), String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), String.valueOf(cal.get(Calendar.HOUR_OF_DAY)), String.valueOf(cal.get(Calendar.MINUTE)), String.valueOf(cal.get(Calendar.SECOND)));
		viewHolder.createtime.setText(time);
		return convertView;
	}
	
	private RequestQueue mRequestQueue;
	private Response.ErrorListener DatasupportErrorListener() {
		return null;
	}
	 private Response.Listener<SaveData> LoadsupportDataListener() {
		return new Response.Listener<SaveData>() {
			@Override
			public void onResponse(SaveData response) {
			}
		};
	}
	private class ViewHolder{
		public ImageView avatar;
		public TextView nickname;
		public TextView comment;
		public TextView createtime;
		public TextView support;
		public ImageView iv_support;
	}
}
