/*
 * ListView that also feeds every touch to a GestureDetector. Confirmed single taps become screen y
 * coordinates, while scrolling and flinging still go to the list.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.welvano.android.utils.OnScreenTouchListener;

/**
 * 漫画阅读页的图片列表: 滑动照常, 单击时把点击处在屏幕上的纵坐标交给OnScreenTouchListener
 * (阅读页据此翻上一页、下一页或显示/隐藏控制栏)。
 */
public class CartoonRackListView extends ListView {
	private OnScreenTouchListener onScreenTouchListener;
	private GestureDetector gestureDetector;

	public CartoonRackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// onSingleTapConfirmed waits out the double-tap timeout, so a double tap is not reported
		// as a single tap. getRawY is measured on the screen, not within the list.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onScreenTouchListener != null) {
					onScreenTouchListener.onSingleTouch(e.getRawY());
				}
				return true;
			}
		});
	}

	public void setOnScreenTouchListener(OnScreenTouchListener onScreenTouchListener) {
		this.onScreenTouchListener = onScreenTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so the list still handles the event as usual.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
