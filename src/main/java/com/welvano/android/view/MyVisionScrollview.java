/*
 * A horizontal scroll view that reports touch scrolling, fling and idle states to a
 * ScrollViewListener and can smooth-scroll to one of its inner children. Touch moves report
 * TOUCH_SCROLL; on release a runnable polls getScrollX every scrollDealy ms through the Handler
 * given by setHandler, reporting FLING until the position stops changing and then IDLE. Child left
 * edges are collected into pointList on each measure and before each move, and both setHandler and
 * the listener are needed before touch events arrive.
 */
package com.welvano.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class MyVisionScrollview extends HorizontalScrollView {
	
	private int subChildCount = 0;	
	private ViewGroup firstChild = null;
	private ArrayList<Integer> pointList = new ArrayList<Integer>();	
	private ScrollViewListener scrollViewListener;
	private Handler mHandler;
	/**
	 * 当前滑动状态
	 */
	int TOUCH_SCROLL = 0;	//触摸滑动
	int FLING = 1;			//惯性滑动
	int IDLE = 2;			//空闲
	/**
	 * 当前X坐标值
	 */
	private int currentX = -9999999;
	/**
	 * 滑动类型
	 */
	private int scrollType = IDLE;	//滑动类型
	/**
	 * 停止滑动的判断时间间隔
	 */
	private int scrollDealy = 50;			       
	/**
	 * 扫描滑动偏差
	 */
	private Runnable scrollRunnable = new Runnable() {		
		@Override
		public void run() {
			// E.g. released at 300 with currentX 300 from an earlier poll: IDLE at once; if
			// currentX differed, FLING is reported, currentX becomes 300, and 50 ms later an
			// unchanged 300 gives IDLE.
			if(getScrollX() == currentX){
				scrollType = IDLE;
				if(scrollViewListener!=null){
					scrollViewListener.onScrollChanged(scrollType, getScrollX());
				}				
				// Removing callbacks here also drops any other pending copy of this runnable.
				mHandler.removeCallbacks(this);
				return ;
			}else{
				scrollType = FLING;
				if(scrollViewListener!=null){
					scrollViewListener.onScrollChanged(scrollType, getScrollX());
				}	
				currentX = getScrollX();
				mHandler.postDelayed(this, scrollDealy);
			}
		}
	};
	
	public MyVisionScrollview(Context context) {
		super(context);
		init();
	}
	public MyVisionScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MyVisionScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化
	 */
	private void init(){					
		setHorizontalScrollBarEnabled(false);	
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		receiveChildInfo();
		// listener.init() runs on every measure pass in which the first child has children, not
		// only once.
		if (firstChild.getChildCount() != 0) {
			scrollViewListener.init();
		}
	}	
	
	public void receiveChildInfo(){	
		pointList.clear();				
		firstChild = (ViewGroup) getChildAt(0);
		if(firstChild !=null){				
			subChildCount = firstChild.getChildCount();	
			for(int i=0; i<subChildCount; i++){
				// Every child is recorded, so pointList indices match child indices.
				pointList.add(firstChild.getChildAt(i).getLeft());	
			}							
		}
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollViewListener.onScroll(l, t, oldl, oldt);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:			//松开	
			// Polling starts on release; a new ACTION_MOVE cancels it.
			mHandler.post(scrollRunnable);
			break;
			
		case MotionEvent.ACTION_MOVE:		//移动			
			scrollType = TOUCH_SCROLL;						
			scrollViewListener.onScrollChanged(scrollType, getScrollX());	
			mHandler.removeCallbacks(scrollRunnable);
			break;			  
		}		
		return super.onTouchEvent(ev);
	}
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}	
	public void setOnScrollStateChangedListener(ScrollViewListener l){
		scrollViewListener = l;		
	}
	
	public boolean moveToChildView(int index, int offset){
		boolean isCanMove = false;		
		// The first and last children are never scroll targets; index also indexes pointList,
		// which is refreshed here from the current layout.
		receiveChildInfo();
		// E.g. with 5 children only indices 1 to 3 move; the target is the child's left edge
		// within the content plus offset.
		if(index>0 && index<(subChildCount-1)){	
			isCanMove = true;
			smoothScrollTo(pointList.get(index) + offset, 0);
		}
		return isCanMove;
	}
	
	public interface ScrollViewListener{
		public void onScroll(int x, int y, int absX, int absY);
		public void init();
		public void onScrollChanged(int scrollType,int x);
	}	
}
