/*
 * Feeds a list view with search-result cartoon rows, each showing a cover image loaded through the
 * shared ImageLoader, a title and a badge chosen from the needpay and ispaid flags. The caller
 * supplies the list at construction or through setData, and the list view then pulls counts, items
 * and row views through the BaseAdapter methods, reusing rows through the ViewHolder stored in
 * each view's tag.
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
import com.welvano.android.bean.SearchCartoonBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 漫画列表
 *
 */
public class SearchCartoonAdapter extends BaseAdapter{

	Context context;
	/**
	 * Held by reference, not copied; it must be non-null because getCount calls size() on it
	 * directly.
	 */
	List<SearchCartoonBean> acb_list=new ArrayList<SearchCartoonBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();;
	
	public SearchCartoonAdapter(Context context,
			List<SearchCartoonBean> acb_list) {
		this.context = context;
		this.acb_list = acb_list;
	}
	
	public void setData(List<SearchCartoonBean> sclist) {
		this.acb_list = sclist;
		// Swapping the reference alone would not redraw anything; this call makes the list view
		// query getCount and getView again.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return acb_list.size();
	}

	@Override
	public Object getItem(int position) {
		return acb_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A null convertView means there is no row to recycle, so the layout is inflated once and
		// its child lookups are cached in the tag for later calls.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.all_cartoon_item, null);
			holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
			holder.need_pay=(ImageView) convertView.findViewById(R.id.need_pay);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The placeholder below is set before displayImage so that a recycled row does not keep
		// showing the previous cover while the new one loads.
		SearchCartoonBean cartoon = acb_list.get(position);
		
		// placeholder until the image is loaded
		holder.iv_icon.setImageResource(R.drawable.none_pic);
		imageLoader.displayImage(cartoon.imageurl, holder.iv_icon, DisplayOptions.getOption());
		
		holder.tv_title.setText(cartoon.title);
		// Rows are recycled, so each branch sets the badge visibility. For example, needpay 1 with
		// ispaid 0 shows new_fufei, while a flag outside 0 or 1 matches no branch and leaves the
		// badge as the previous row set it.
		if (cartoon.needpay == 0 && cartoon.ispaid == 0) {
			holder.need_pay.setVisibility(View.GONE);
		} else if (cartoon.needpay == 0 && cartoon.ispaid == 1) {
			holder.need_pay.setVisibility(View.VISIBLE);
			holder.need_pay.setImageResource(R.drawable.try_look);
		} else if (cartoon.needpay == 1 && cartoon.ispaid == 0) {
			holder.need_pay.setVisibility(View.VISIBLE);
			holder.need_pay.setImageResource(R.drawable.new_fufei);
		} else if (cartoon.needpay == 1 && cartoon.ispaid == 1) {
			holder.need_pay.setVisibility(View.VISIBLE);
			holder.need_pay.setImageResource(R.drawable.had_buy);
		}
		return convertView;
	}

	class ViewHolder{
		ImageView iv_icon;
		ImageView need_pay;
		TextView tv_title;
	}
}
