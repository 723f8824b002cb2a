/*
 * Shows a list of ScienceCartoonBean entries as science_cartoon_item rows, using a ViewHolder so
 * each row's child views are looked up once and reused when the list recycles the row. getView
 * fills the title and series text, shows view_info on odd rows, picks a badge from the needpay and
 * ispaid flags, shows a marker when isupdated is 1, and starts an asynchronous cover load through
 * the shared ImageLoader. setData swaps in a new list and redraws.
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
import com.welvano.android.bean.ScienceCartoonBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScienceCartoonAdapter extends BaseAdapter {
	List<ScienceCartoonBean> sclist = new ArrayList<ScienceCartoonBean>();
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ScienceCartoonAdapter(Context context,List<ScienceCartoonBean> sclist) {
		this.context = context;
		this.sclist = sclist;
	}

	public void setData(List<ScienceCartoonBean> sclist) {
		this.sclist = sclist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sclist.size();
	}

	@Override
	public Object getItem(int position) {
		return sclist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up children only for a new row; a recycled row already carries its
		// ViewHolder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.science_cartoon_item, null);
			holder.tv_one_description = (TextView) convertView
					.findViewById(R.id.tv_one_cartoon_description);
			holder.tv_one_serise = (TextView) convertView
					.findViewById(R.id.tv_one_cartoon_xilie);
			holder.view_info = convertView.findViewById(R.id.view_info);
			holder.cartoon_pic = (ImageView) convertView
					.findViewById(R.id.cartoon_pic);
			holder.iv_needpay = (ImageView) convertView
					.findViewById(R.id.iv_needpay);
			holder.tv_one_cartoon_fufei = (ImageView) convertView
					.findViewById(R.id.tv_one_cartoon_fufei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field below is set on each call, because a recycled row still shows the values of
		// the item it last held.
		ScienceCartoonBean bean = sclist.get(position);
		holder.tv_one_description.setText(bean.title);
		holder.tv_one_serise.setText(bean.seriestitle);
		// Odd positions (1, 3, 5, ...) show view_info and even ones hide it.
		if (position % 2 != 0) {
			holder.view_info.setVisibility(View.VISIBLE);
		} else {
			holder.view_info.setVisibility(View.GONE);
		}
		// Badge by flags: needpay 0 with ispaid 0 hides it, 0/1 shows try_look, 1/0 shows
		// new_fufei and 1/1 shows had_buy; other values match no branch and keep the recycled
		// row's badge.
		if (bean.needpay == 0 && bean.ispaid == 0) {
			holder.iv_needpay.setVisibility(View.GONE);
		}else if(bean.needpay == 0 && bean.ispaid == 1){
			holder.iv_needpay.setVisibility(View.VISIBLE);
			holder.iv_needpay.setImageResource(R.drawable.try_look);
		} else if (bean.needpay == 1 && bean.ispaid == 0) {
			holder.iv_needpay.setVisibility(View.VISIBLE);
			holder.iv_needpay.setImageResource(R.drawable.new_fufei);
		} else if (bean.needpay == 1 && bean.ispaid == 1) {
			holder.iv_needpay.setVisibility(View.VISIBLE);
			holder.iv_needpay.setImageResource(R.drawable.had_buy);
		}
		if (bean.isupdated == 1) {
			holder.tv_one_cartoon_fufei.setVisibility(View.VISIBLE);
		} else {
			holder.tv_one_cartoon_fufei.setVisibility(View.GONE);
		}

		imageLoader.displayImage(bean.imageurl, holder.cartoon_pic,
				DisplayOptions.getOption());

		return convertView;
	}

	private class ViewHolder {
		TextView tv_one_description;
		TextView tv_one_serise;
		ImageView cartoon_pic;
		ImageView iv_needpay;
		ImageView tv_one_cartoon_fufei;
		View view_info;
	}

}
