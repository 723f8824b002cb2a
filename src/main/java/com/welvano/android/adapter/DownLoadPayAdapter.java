/*
 * Lists chapters for a download screen. Each row has a title, a short text, a lock when the
 * chapter needs payment, and a check mark. The check mark's visibility and state come from flags
 * on each Chapter, so callers change those flags and call setData to redraw.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.Chapter;

import java.util.ArrayList;
import java.util.List;

public class DownLoadPayAdapter extends BaseAdapter{
	
	List<com.welvano.android.bean.Chapter> chapter_list=new ArrayList<com.welvano.android.bean.Chapter>();

	Context context;

	public DownLoadPayAdapter(Context mcontext,List<Chapter> chapter_list){
		
		this.context=mcontext;
		this.chapter_list=chapter_list;
	}
	
	/**
	 * Replaces the list by reference and asks the view to rebuild every row from it.
	 */
	public void setData(List<Chapter> list) {
		this.chapter_list = list;

		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return chapter_list.size();
	}

	@Override
	public Object getItem(int position) {
		return chapter_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
		
		if(convertView==null){
			
			holder=new ViewHolder();
			convertView = View.inflate(context, R.layout.download_center_item, null);
			holder.iv_checked=(ImageView) convertView.findViewById(R.id.iv_checked);
			holder.iv_lock=(ImageView) convertView.findViewById(R.id.iv_lock);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_how=(TextView) convertView.findViewById(R.id.tv_how);

			convertView.setTag(holder);
		}
		else{
			
			holder = (ViewHolder) convertView.getTag();

		}
		
		Chapter chapter=chapter_list.get(position);
		// Both the visibility and the image are set on every bind, because a recycled row may
		// still hold the previous chapter's state.
		if (chapter.isitemopen) {
			holder.iv_checked.setVisibility(View.VISIBLE);
		}else {
			holder.iv_checked.setVisibility(View.GONE);
		}
		

		if (chapter.ischecked) {
			holder.iv_checked.setImageResource(R.drawable.download_check);
		}else {
			holder.iv_checked.setImageResource(R.drawable.download_uncheck);

		}
		
		// Only a needpay of exactly 0 hides the lock; any other value, such as 1 or -1, shows it.
		if (chapter.needpay==0) {
			holder.iv_lock.setVisibility(View.GONE);
		}else {
			holder.iv_lock.setVisibility(View.VISIBLE);
		}
		holder.tv_how.setText(chapter.fewwords);
		

		holder.tv_title.setText(chapter.title);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_lock;
		ImageView iv_checked;
		TextView tv_title;
		TextView tv_how;
	}
	
	
	
	

}
