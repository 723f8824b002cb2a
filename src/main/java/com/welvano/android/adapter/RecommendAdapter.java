/*
 * Lists recommended articles held as DBArticle records, and picks one of two layouts for each row:
 * a topic layout for types 99 and 100, a standard article layout for every other type. Rows are
 * recycled through a ViewHolder tag, and each bind sets the visibility of both layouts so a reused
 * view shows only the right one. changeReadCount updates one record's read count, calls save on it
 * and refreshes the list. Images load asynchronously through the shared ImageLoader singleton.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.db.DBArticle;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	List<DBArticle> rb_list = new ArrayList<DBArticle>();
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;

	public RecommendAdapter(Context context, List<DBArticle> rb_list) {
		this.context = context;
		this.rb_list = rb_list;
	}

	public void setData(List<DBArticle> rb_list) {
		this.rb_list = rb_list;
		this.notifyDataSetChanged();
	}

	public void changeReadCount(int position, String readCount) {
		// Positions at or beyond the list size are ignored, so a stale position after setData has
		// shrunk the list changes nothing.
		if (rb_list.size() > position) {
			rb_list.get(position).readcount = readCount;
			DBArticle dbArticle = rb_list.get(position);
			// save is called on the changed record itself before the list is redrawn.
			dbArticle.save();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return rb_list.size();
	}

	@Override
	public Object getItem(int position) {
		return rb_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.recommed_article_picture_item, null);
			viewHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_old);
			viewHolder.tv_article_resoure = (TextView) convertView.findViewById(R.id.tv_article_resoure);
			viewHolder.tv_comment_number = (TextView) convertView.findViewById(R.id.tv_comment_number);
			viewHolder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			viewHolder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
			viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			viewHolder.iv_disease_topic = (ImageView) convertView.findViewById(R.id.iv_disease_topic);
			viewHolder.tv_title_info = (TextView) convertView.findViewById(R.id.tv_title_info);
			viewHolder.tv_title_content = (TextView) convertView.findViewById(R.id.tv_title_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The separator line is hidden only on the first row, so dividers appear between rows but
		// not above the top one.
		if (position == 0) {
			viewHolder.tv_line.setVisibility(View.GONE);
		} else {
			viewHolder.tv_line.setVisibility(View.VISIBLE);
		}

		DBArticle dbArticle = rb_list.get(position);
		// Types 99 and 100 show the ll_item layout with a topic picture, title and description.
		// Any other type shows ll_layout instead.
		if (dbArticle.type == 99 || dbArticle.type == 100) {
			viewHolder.ll_layout.setVisibility(View.GONE);
			viewHolder.ll_item.setVisibility(View.VISIBLE);
			// The placeholder is set first so a recycled ImageView does not show the previous
			// row's picture while the new one loads.
			viewHolder.iv_disease_topic.setImageResource(R.drawable.none_pic);
			imageLoader.displayImage(dbArticle.imageurl, viewHolder.iv_disease_topic, DisplayOptions.getOption());
			viewHolder.tv_title_info.setText(dbArticle.title);
			viewHolder.tv_title_content.setText(dbArticle.description);
		} else {
			viewHolder.ll_layout.setVisibility(View.VISIBLE);
			viewHolder.ll_item.setVisibility(View.GONE);
			// With an empty image URL the picture is hidden and the title is held to exactly one
			// line. With a URL the title is fixed at two lines beside the picture.
			if (dbArticle.imageurl.equals("")) {
				viewHolder.iv_picture.setVisibility(View.GONE);
				viewHolder.tv_title.setMaxLines(1);
				viewHolder.tv_title.setMinLines(1);
			} else {
				viewHolder.tv_title.setMaxLines(2);
				viewHolder.tv_title.setMinLines(2);
				viewHolder.iv_picture.setVisibility(View.VISIBLE);
				viewHolder.iv_picture.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(dbArticle.imageurl, viewHolder.iv_picture, DisplayOptions.getOption());
			}

			viewHolder.tv_title.setText(dbArticle.title);
			viewHolder.tv_article_resoure.setText(dbArticle.mpname);
			// This label shows the readcount string, which is the value changeReadCount updates.
			viewHolder.tv_comment_number.setText(dbArticle.readcount);
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_layout, ll_item;
		ImageView iv_picture, iv_disease_topic;
		TextView tv_title, tv_article_resoure, tv_comment_number, tv_line, tv_title_info, tv_title_content;
	}
}
