/*
 * Feeds a ViewPager with recommended items, each page showing an image and a title. A fixed page
 * count wraps around the data by modulo. Tapping a page's image opens SubscriptionContentActivity
 * and passes that page's item as the serializable extra "value". instantiateItem adds the inflated
 * view to the container and returns the view itself, which isViewFromObject matches by identity
 * and destroyItem removes. setData does not notify the pager.
 */
package com.welvano.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.SubscriptionContentActivity;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.Item;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubscriptionPagerAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Shared across calls: it holds the item from the most recent non-empty bind, and pages built
	 * while the data is empty reuse it.
	 */
	private Item item;
	private ArrayList<Item> mData = new ArrayList<Item>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mLayoutInflater;
	public SubscriptionPagerAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<Item> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// Always 200 pages whatever the data size; positions map into the list by modulo, so with
		// 3 items page 7 shows index 1.
		return 200;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;

	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Skipping the lookup on empty data avoids a modulo by zero; item then keeps its earlier
		// value, which is null until data has been bound once.
		if (mData.size() != 0) {
			int index = position % mData.size();
			item = mData.get(index);
		}
		View view = mLayoutInflater.inflate(R.layout.recommend_viewpager_item,
				null);
		// A view inflated with a null root normally has no parent; the check detaches it from any
		// parent before it is added to the container.
		ViewParent vp = view.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(view);
		}
		((ViewPager) container).addView(view, 0);
		ImageView img = (ImageView) view
				.findViewById(R.id.iv_recomend_subject);
		TextView txt = (TextView) view.findViewById(R.id.tv_recommend_title);

		img.setOnClickListener(new View.OnClickListener() {
			private Item clickedItem;

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,
						SubscriptionContentActivity.class);
				// The index is recomputed when the image is tapped, so the item comes from the
				// data current at that moment; with empty data clickedItem stays null and a null
				// extra is sent.
				if (mData.size() != 0) {
					int index = position % mData.size();
					clickedItem = mData.get(index);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("value", clickedItem);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// A null item leaves the page's image and title unset.
		if (item != null) {
			imageLoader.displayImage(item.imgurl, img,
					DisplayOptions.getOption());
			txt.setText(item.title);

		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned as this page's key object.
		container.removeView((View) object);
	}

}
