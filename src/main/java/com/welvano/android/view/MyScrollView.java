/*
 * Reports every scroll change to one optional ScrollViewListener, after ScrollView's own handling,
 * passing itself with new and old offsets.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.welvano.android.listener.ScrollViewListener;

/**
 * 能把滚动位置报给ScrollViewListener的ScrollView(用于随滚动改变标题栏透明度)。
 */
public class MyScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener = null;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling behaves like a plain ScrollView.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
