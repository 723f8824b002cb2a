/*
 * Binds a list of ScienceCartoonBean items to gallery cells. Each cell shows the item's image,
 * loaded asynchronously through the shared ImageLoader, together with its title and a badge picked
 * from the item's needpay and ispaid flags. The adapter keeps the caller's list by reference, so
 * that list's size and order drive the count and positions.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.ScienceCartoonBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CartoonGalleryAdapter extends BaseAdapter {

	List<ScienceCartoonBean> list = new ArrayList<ScienceCartoonBean>();	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	Context context;
	public CartoonGalleryAdapter(Context context,List<ScienceCartoonBean> list){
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
		// The position doubles as the id, so an id only means something for the list as it is now.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call instead of reusing convertView, so each cell
		// starts from the layout's own defaults rather than from an earlier row's state.
		convertView = View.inflate(context, R.layout.search_cartoon_gallery, null);
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tv_view = (TextView) convertView.findViewById(R.id.cartoon_description);
		ScienceCartoonBean item = list.get(position);
		imageLoader.displayImage(item.imageurl, iv_image, DisplayOptions.getOption());
		tv_view.setText(item.title);
		// Only the three flag pairs below change the badge; any other pair leaves the icon as the
		// freshly inflated layout defines it.
		if(item.needpay==0&&item.ispaid==0){//免费
			iv_icon.setVisibility(View.GONE);
		}else if(item.needpay==1&&item.ispaid==0){//需要购买未购买
			iv_icon.setVisibility(View.VISIBLE);
			iv_icon.setImageResource(R.drawable.need_pay);
		}else if(item.needpay==1&&item.ispaid==1){//需要购买已经购买
			iv_icon.setVisibility(View.VISIBLE);
			iv_icon.setImageResource(R.drawable.already_buy);
		}
		return convertView;
	}
}
