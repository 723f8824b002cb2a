/*
 * Feeds ad banners to a view that scrolls as if endless. getCount reports Integer.MAX_VALUE, and
 * each position is mapped to an ad by taking the position modulo the list size. getView loads that
 * ad's image through the shared ImageLoader and sets a pay badge from the needpay and ispaid
 * flags. setData swaps the list and redraws.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvano.android.R;
import com.welvano.android.bean.Cartoonad;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 科普号广告
 */
public class ScienceCartoonAdAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Cartoonad> mLists = new ArrayList<Cartoonad>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;

	class ViewHolder {
		private ImageView iv;
		private ImageView iv_pay_icon;
	}

	public ScienceCartoonAdAdapter(Context context, List<Cartoonad> DBActRecom_lists) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mLists = DBActRecom_lists;
		this.context = context;
	}
	public void setData(ArrayList<Cartoonad> lists) {
		this.mLists = lists;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// 无限循环滚动
		return Integer.MAX_VALUE;
	}

	/**
	 * An empty list makes position % 0 throw ArithmeticException, so items must not be requested
	 * while the list is empty.
	 */
	@Override
	public Object getItem(int position) {
		// Wraps the position by the list size, matching getView.
		return mLists.get(position % mLists.size());
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cartoon_ad, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.imgView);
			holder.iv_pay_icon = (ImageView) convertView.findViewById(R.id.iv_pay_icon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// Example: with 3 ads, position 7 shows ad 7 % 3 = 1.
		if (mLists.size() != 0) {

			imageLoader.displayImage(mLists.get(position % mLists.size()).imageurl, holder.iv,
					DisplayOptions.getOption());

		}
		// This size check keeps the modulo below from dividing by zero; with an empty list the
		// recycled cell is returned without a new image.
		if (mLists.size() == 0) {
			return convertView;
		}
		Cartoonad ad = mLists.get(position % mLists.size());
		// The badge depends on the pair of flags, not on either one alone: an unpaid ad that needs
		// payment gets need_pay, and a paid one gets already_buy.
		if (ad.needpay == 0 && ad.ispaid == 0) {
			holder.iv_pay_icon.setVisibility(View.GONE);
		} else if (ad.needpay == 1 && ad.ispaid == 0) {
			holder.iv_pay_icon.setVisibility(View.VISIBLE);
			holder.iv_pay_icon.setImageResource(R.drawable.need_pay);
		} else if (ad.needpay == 1 && ad.ispaid == 1) {
			holder.iv_pay_icon.setVisibility(View.VISIBLE);
			holder.iv_pay_icon.setImageResource(R.drawable.already_buy);
		}
		return convertView;

	}
}
