package com.welvano.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that asks an outer scrolling list not to take over the touch once a swipe is mostly
 * sideways.
 */
public class  ViewPagerInListView extends ViewPager {

	public ViewPagerInListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	
	private int startX ;
	private int startY ;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
		
	}  
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		
			startX = (int) ev.getX();//记录按下时的坐标
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE://手指滑动
			int endX = (int) ev.getX();//移动后的坐标
			int endY = (int) ev.getY();
			
			int Dx = Math.abs(endX - startX);//偏移量的绝对值
			int Dy = Math.abs(endY - startY);
			// The swipe counts as sideways when the horizontal move exceeds the vertical
			// one; for example Dx=10 and Dy=30 gives 10 < 30, so it does not qualify.
			if (Dx > Dy) {  // 以横向滑动为主时，请求外层的ListView、ScrollView不要拦截事件
				// Assumes this pager sits exactly two levels below the scrolling container, and
				// throws if getParent() returns null.
				this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}  
			
			break;
		default:
			break;
		} 
		return super.onTouchEvent(ev);
	}

}
