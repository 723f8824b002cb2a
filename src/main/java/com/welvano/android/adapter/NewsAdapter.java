/*
 * Binds DBDatalist articles to feed rows with author name, specialty, hospital, formatted time,
 * title, description and three counts, then picks which content views appear from articletype.
 * Type 4 shows iv_pic, type 3 shows iv_pic_manhua, type 1 shows text only, and any other value
 * shows text with the iv_haspic marker. Only types 4 and 3 load imageurl. Rows are inflated once
 * and recycled through a ViewHolder kept in each view's tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DBDatalist;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private List<DBDatalist> mData = new ArrayList<DBDatalist>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private LayoutInflater mInflater;

	public NewsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	

	/**
	 * The given list is stored by reference, and no notifyDataSetChanged is called here, so the
	 * host has to trigger a redraw after calling this.
	 */
	public void setData(List<DBDatalist> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public DBDatalist getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		// The item is fetched before the view is set up, so a position outside the list fails
		// before any inflation.
		DBDatalist newsListBean = mData.get(groupPosition);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_newslist, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_discrip = (TextView) convertView.findViewById(R.id.tv_discrip);
			viewHolder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
			viewHolder.tv_forward = (TextView) convertView.findViewById(R.id.tv_forward);
			viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.iv_haspic = (ImageView) convertView.findViewById(R.id.iv_haspic);
			viewHolder.iv_pic_manhua = (ImageView) convertView.findViewById(R.id.iv_pic_manhua);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_name.setText(newsListBean.mpname);
		viewHolder.tv_discrip.setText(newsListBean.mpspecialty);
		viewHolder.tv_hospital.setText(newsListBean.mphospitalname);
		viewHolder.tv_time.setText(DataFormatUtils.timeToData(newsListBean.createtime));
		viewHolder.tv_title.setText(newsListBean.title);
		viewHolder.tv_content.setText(newsListBean.description);
		// The empty-string concatenation passes these counts as text; a bare int would be read by
		// setText as a string resource id.
		viewHolder.tv_praise.setText(newsListBean.diggcount+"");
		viewHolder.tv_forward.setText(newsListBean.readcount+"");
		viewHolder.tv_comment.setText(newsListBean.commentcount+"");
		
		// The author icon loads for every article type, separately from the content image chosen
		// below.
		imageLoader.displayImage(newsListBean.mpimageurl, viewHolder.iv_icon, DisplayOptions.getOption());
		
		
		// Each branch sets all four of iv_pic, iv_pic_manhua, tv_content and iv_haspic, so a
		// recycled row never keeps the visibility left by an article of another type.
		if(newsListBean.articletype == 4){ //纯图
			viewHolder.iv_pic.setVisibility(View.VISIBLE);
			viewHolder.tv_content.setVisibility(View.GONE);
			viewHolder.iv_haspic.setVisibility(View.GONE);
			viewHolder.iv_pic_manhua.setVisibility(View.GONE);
			imageLoader.displayImage(newsListBean.imageurl, viewHolder.iv_pic, DisplayOptions.getOption());
		}else if(newsListBean.articletype == 3){ //漫画
			viewHolder.iv_pic_manhua.setVisibility(View.VISIBLE);
			viewHolder.iv_pic.setVisibility(View.GONE);
			viewHolder.tv_content.setVisibility(View.GONE);
			viewHolder.iv_haspic.setVisibility(View.GONE);
			imageLoader.displayImage(newsListBean.imageurl, viewHolder.iv_pic_manhua, DisplayOptions.getOption());
		}else if(newsListBean.articletype == 1){//纯文本
			viewHolder.iv_pic.setVisibility(View.GONE);
			viewHolder.iv_haspic.setVisibility(View.GONE);
			viewHolder.tv_content.setVisibility(View.VISIBLE);
			viewHolder.iv_pic_manhua.setVisibility(View.GONE);
		}else{ //普通图文混编
			viewHolder.iv_pic.setVisibility(View.GONE);
			viewHolder.iv_haspic.setVisibility(View.VISIBLE);
			viewHolder.tv_content.setVisibility(View.VISIBLE);
			viewHolder.iv_pic_manhua.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * One instance is created per inflated row and kept in that row's tag, so the thirteen lookups
	 * run only once per row.
	 */
	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_discrip;
		public TextView tv_hospital;
		public TextView tv_time;
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_praise;
		public TextView tv_forward;
		public TextView tv_comment;
		public ImageView iv_haspic;
		public ImageView iv_icon;
		public ImageView iv_pic;
		public ImageView iv_pic_manhua;
	}
}
