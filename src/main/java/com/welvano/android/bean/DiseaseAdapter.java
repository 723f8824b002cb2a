/*
 * Adapter for a gallery of DiseaseTopic items. It reuses the search_cartoon_gallery cell layout,
 * loads each topic's image through the shared ImageLoader and sets the title as the description
 * text. getItem and getCount read straight from the list given to the constructor.
 */
package com.welvano.android.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病百科 gallery of the home page: each cell shows a topic's image and title.
 */
public class DiseaseAdapter extends BaseAdapter {

	List<DiseaseTopic> list = new ArrayList<DiseaseTopic>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	Context context;
	/**
	 * Keeps the caller's list reference, not a copy, so changes to that list show after
	 * notifyDataSetChanged. A null list makes getCount throw.
	 */
	public DiseaseAdapter(Context context, List<DiseaseTopic> list){
		this.context = context;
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
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new cell on each call, ignoring convertView, so no row inherits views or
		// state from an earlier row.
		convertView = View.inflate(context, R.layout.search_cartoon_gallery, null);
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tv_view = (TextView) convertView.findViewById(R.id.cartoon_description);
		DiseaseTopic item = list.get(position);
		imageLoader.displayImage(item.imageurl, iv_image, DisplayOptions.getOption());
		tv_view.setText(item.title);
		// 百科没有付费标记
		iv_icon.setVisibility(View.GONE);
		return convertView;
	}
}
