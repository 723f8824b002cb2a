package com.welvano.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager: 页面只随setCurrentItem切换(页面上方的标签点击时切换)。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never takes the touch from the pages, so their own lists still scroll.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consuming nothing means swipes never change page; only setCurrentItem does.
		return false;
	}
}
