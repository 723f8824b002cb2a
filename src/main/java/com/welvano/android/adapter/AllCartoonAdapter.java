/*
 * Feeds a list widget with cartoon rows, each showing a cover image fetched by the shared
 * ImageLoader and a badge chosen from the item's needpay and ispaid flags. The list given to the
 * constructor or to setData is held by reference and read by getCount, getItem and getView on
 * every call. It must not be null, and later changes to it show only after setData or another
 * notifyDataSetChanged.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvano.android.R;
import com.welvano.android.bean.AllCartoonBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AllCartoonAdapter extends BaseAdapter {

	Context context;
	List<AllCartoonBean> acb_list = new ArrayList<AllCartoonBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public AllCartoonAdapter(Context context, List<AllCartoonBean> acb_list) {
		super();
		this.context = context;
		this.acb_list = acb_list;
	}

	/**
	 * Stores the given list itself, not a copy, then asks the attached list view to redraw;
	 * without the notify call the view would keep using the old row count.
	 */
	public void setData(List<AllCartoonBean> sclist) {
		this.acb_list = sclist;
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
		// Row ids are plain positions, so an item's id changes whenever items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; the holder kept as the view's
		// tag lets reused rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_cartoon_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.need_pay = (ImageView) convertView.findViewById(R.id.need_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AllCartoonBean bean = acb_list.get(position);
		// Resets the icon first so a recycled row does not keep showing the previous item's cover
		// before the loader sets the new one.
		holder.iv_icon.setImageResource(R.drawable.none_pic);
		imageLoader.displayImage(bean.imageurl, holder.iv_icon, DisplayOptions.getOption());
		// The two flags pick one of four badges: 0/0 hides it, 0/1 shows try_look, 1/0 new_fufei
		// and 1/1 had_buy; any other value matches no branch and leaves the badge as the recycled
		// row had it.
		if (bean.needpay == 0 && bean.ispaid == 0) {
			holder.need_pay.setVisibility(View.GONE);
		} else if (bean.needpay == 0 && bean.ispaid == 1) {
			holder.need_pay.setVisibility(View.VISIBLE);
			holder.need_pay.setImageResource(R.drawable.try_look);
		} else if (bean.needpay == 1 && bean.ispaid == 0) {
			holder.need_pay.setVisibility(View.VISIBLE);
			holder.need_pay.setImageResource(R.drawable.new_fufei);
		} else if (bean.needpay == 1 && bean.ispaid == 1) {
			holder.need_pay.setVisibility(View.VISIBLE);
			holder.need_pay.setImageResource(R.drawable.had_buy);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		ImageView need_pay;
	}
}
