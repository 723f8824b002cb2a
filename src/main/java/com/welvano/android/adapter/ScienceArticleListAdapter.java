/*
 * Renders a list of science articles. Each row shows the author's avatar and name, an optional
 * cover image, the title and an optional category label. getView reads one Datalist entry and
 * resets recycled image views to a placeholder before loading the remote images. Once the title
 * has been laid out, it moves a separator view according to the title's line count. The list
 * starts empty; setData replaces the reference without calling notifyDataSetChanged, so the caller
 * must trigger the redraw.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.ScienceArticleBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 科普号列表
 */
public class ScienceArticleListAdapter extends BaseAdapter {
	Context context;
	List<ScienceArticleBean.Datalist> list = new ArrayList<ScienceArticleBean.Datalist>();

	public ScienceArticleListAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<ScienceArticleBean.Datalist> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ScienceArticleBean.Datalist dataItem = list.get(position);
		final ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context,R.layout.item_sciencearticle, null);
			holder = new ViewHolder();
			holder.iv_avatar = (CircularImage) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
			holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
			holder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
			holder.view = convertView.findViewById(R.id.view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Resetting to the placeholder first keeps a recycled row from showing the previous
		// author's avatar while the new one loads.
		holder.iv_avatar.setImageResource(R.drawable.none_pic_square);

	    // cmsimgurl must be non-null, because length() is called on it. An empty URL removes the
	    // cover with GONE.
	    if(dataItem.cmsimgurl.length() != 0) {
			holder.iv_img.setImageResource(R.drawable.none_pic_square);
			ImageLoader.getInstance().displayImage(dataItem.cmsimgurl,
					holder.iv_img, DisplayOptions.getOption());
			holder.iv_img.setVisibility(View.VISIBLE);
		}else{
	    	holder.iv_img.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(dataItem.authorimgurl,
				holder.iv_avatar, DisplayOptions.getOption());

		// Only a null org name drops the suffix; an empty one still adds two spaces after the
		// author name.
		if(dataItem.mporgname!=null){
			holder.tv_name.setText(dataItem.authorname+"  "+dataItem.mporgname);
		}else{
			holder.tv_name.setText(dataItem.authorname);
		}
		holder.tv_content.setText(dataItem.title);
		// categoryname must also be non-null. When it is empty, INVISIBLE keeps the label's space,
		// unlike the cover image, which collapses.
		if(dataItem.categoryname.length() != 0) {
			holder.tv_sort.setVisibility(View.VISIBLE);
			holder.tv_sort.setText(dataItem.categoryname);
		}
		else {
			holder.tv_sort.setVisibility(View.INVISIBLE);
		}

		// 标题排版后按行数调整下方分隔视图的上边距
		holder.tv_content.post(new Runnable() {
			@Override
			public void run() {
				// getLineCount is only meaningful after the TextView is laid out, hence the posted
				// Runnable. A multi-line title gets the smaller top margin.
				if(holder.tv_content.getLineCount() > 1){
					Utils.setMargins(holder.view,0,56,0,0);
				}else {
					Utils.setMargins(holder.view,0,76,0,0);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		public CircularImage iv_avatar;
		public TextView tv_name;
		public ImageView iv_img;
		public TextView tv_content;
		public TextView tv_sort;
		public TextView tv_read_num;
		public TextView tv_zan_num;
		public View view;
	}
}
