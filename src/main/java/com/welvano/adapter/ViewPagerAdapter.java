/*
 * Pages through a fixed list of prepared ImageViews, one per page. instantiateItem attaches the
 * existing view at that position to the pager and returns the view itself as the page key.
 * destroyItem detaches it again, so each ImageView is re-added whenever its page comes back.
 */
package com.welvano.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页：每页一张图。
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<ImageView> mViews;

	public ViewPagerAdapter(List<ImageView> views, Activity activity) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view, so identity comparison is enough to match them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
