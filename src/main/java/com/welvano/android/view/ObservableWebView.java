/*
 * A WebView that reports each scroll change to an optional callback as a delta. For example,
 * moving from y=100 to y=160 reports dy=60, and scrolling back up reports negative values.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 能报告滚动的WebView: 每次滚动把横向、纵向的滚动量(新位置减旧位置)交给回调。
 */
public class ObservableWebView extends WebView {
	private OnScrollChangedCallback mOnScrollChangedCallback;

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The WebView's own scroll handling runs first. With no callback set, the deltas are
		// simply dropped.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedCallback != null) {
			mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
		}
	}

	/**
	 * Passing null stops the reporting.
	 */
	public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
		mOnScrollChangedCallback = onScrollChangedCallback;
	}

	public interface OnScrollChangedCallback {
		void onScroll(int dx, int dy);
	}
}
