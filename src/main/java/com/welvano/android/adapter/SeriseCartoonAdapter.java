/*
 * Feeds a list view with cover images of FreeSeriseCartoon entries. It reuses the all_cartoon_item
 * layout but binds no text and always hides the need_pay badge. The list is given at construction
 * or swapped with setData, which triggers a redraw through notifyDataSetChanged.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvano.android.R;
import com.welvano.android.bean.FreeSeriseCartoon;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SeriseCartoonAdapter extends BaseAdapter {

	Context context;
	/**
	 * Must be non-null, because getCount calls size() on it directly.
	 */
	List<FreeSeriseCartoon> acb_list = new ArrayList<FreeSeriseCartoon>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public SeriseCartoonAdapter(Context context, List<FreeSeriseCartoon> acb_list) {
		this.context = context;
		this.acb_list = acb_list;
	}

	public void setData(List<FreeSeriseCartoon> sclist) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// Only the two image views are looked up and cached; this adapter binds no text into
			// the row.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_cartoon_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.need_pay = (ImageView) convertView.findViewById(R.id.need_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The placeholder below is set before displayImage so that a recycled row does not keep
		// showing the previous cover while the new one loads.
		FreeSeriseCartoon cartoon = acb_list.get(position);

		// placeholder until the image is loaded
		holder.iv_icon.setImageResource(R.drawable.none_pic);
		imageLoader.displayImage(cartoon.imageurl, holder.iv_icon, DisplayOptions.getOption());

		// Hidden on every bind, so no payment badge appears in this list whatever a recycled row
		// showed before.
		holder.need_pay.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		ImageView need_pay;
	}
}
