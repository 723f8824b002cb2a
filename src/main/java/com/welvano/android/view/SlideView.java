/*
 * A horizontal row whose first child fills the width; the remaining children are laid out past its
 * right edge and revealed by scrolling the content left. Touches go through onInterceptTouchEvent
 * and onTouchEvent. A move past the touch slop that is more horizontal than vertical starts a
 * drag, which follows the finger between 0 and the total width of the trailing children. On
 * release the row animates open or closed with a Scroller driven by computeScroll. The listener is
 * told when sliding starts, when the row opens or closes, or, for a plain tap on a closed row, of
 * a click.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可左滑露出删除按钮的列表项(下载列表)。布局中以本类为根, 第一个子View为内容, 占满整行宽度;
 * 其后的子View(删除按钮)排在右侧屏幕外, 向左滑动时露出。
 * 滑动时回调onSlide(本View, 状态): 1开始滑动, 2已展开, 0已收起; 没有滑动的单击回调OnClick()。
 */
public class SlideView extends LinearLayout {
	private static final int SLIDE_STATUS_OFF = 0;
	private static final int SLIDE_STATUS_START_SCROLL = 1;
	private static final int SLIDE_STATUS_ON = 2;

	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mTouchSlop;
	/**
	 * Position at ACTION_DOWN, used to judge whether the gesture is a horizontal slide. mLastX
	 * holds the previous event's x, for incremental scrolling.
	 */
	private float mDownX;
	private float mDownY;
	private float mLastX;
	/**
	 * True once the current gesture has been taken as a horizontal drag. Reset on each down, up
	 * and cancel.
	 */
	private boolean mIsSliding;

	public interface OnSlideListener {
		void onSlide(View view, int status);

		void OnClick();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 收起, 滑回内容
	 */
	public void shrink() {
		// A row that is already closed starts no animation.
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** 右侧按钮的总宽度, 即最多能滑动的距离 */
	private int getHolderWidth() {
		int width = 0;
		// Starts at 1 to skip the content child. It uses measured widths, so it returns 0 before
		// the first measure.
		for (int i = 1; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width bound, for example inside a horizontally scrolling parent, the screen
		// width is used as the row width.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// The content child is forced to exactly the row width. The other children are
			// measured from their own layout width, capped at the row width.
			int childWidthSpec = i == 0
					? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
							lp.width);
			// MATCH_PARENT heights are measured as WRAP_CONTENT, because the row's height is
			// derived here from its children's heights.
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), lp.height == LayoutParams.MATCH_PARENT
							? LayoutParams.WRAP_CONTENT : lp.height);
			child.measure(childWidthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		// 右侧按钮与内容等高
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Second pass: each trailing child keeps its width and gets exactly the content
			// height. For example, a 56px-tall button beside 120px of content is stretched to
			// 120px.
			child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(),
							MeasureSpec.EXACTLY));
		}
		// The measured width is the row width only. The trailing children lie outside it and are
		// seen only when the row is scrolled.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed side by side from x=0. With row width W, the first trailing child
		// starts at W and stays hidden until getScrollX() grows.
		int left = 0;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down position is recorded here as well, because a child may consume the down
				// event and then onTouchEvent never sees it.
				mDownX = mLastX = ev.getX();
				mDownY = ev.getY();
				mIsSliding = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Returning true takes the rest of the gesture away from the child, such as a
				// clickable content view, once the move is a horizontal slide.
				if (isHorizontalSlide(ev)) {
					startSliding();
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch stops an open or close animation where it is, so the drag continues
				// from the current offset.
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mDownX = mLastX = x;
				mDownY = ev.getY();
				mIsSliding = false;
				// The down event must be consumed for the following moves to arrive here.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mIsSliding && isHorizontalSlide(ev)) {
					startSliding();
				}
				if (mIsSliding) {
					// A finger moving left (x falling) raises scrollX. Example: holder width 200,
					// scrollX 150 and an 80px leftward move give 230, which is clamped to 200.
					int newScrollX = (int) (getScrollX() + (mLastX - x));
					newScrollX = Math.max(0, Math.min(getHolderWidth(), newScrollX));
					scrollTo(newScrollX, 0);
				}
				mLastX = x;
				break;
			case MotionEvent.ACTION_UP:
				if (mIsSliding) {
					// 过半则展开, 否则收起
					int holderWidth = getHolderWidth();
					// Example: with holder width 200, a release at scrollX 120 (over 100) opens
					// fully, while a release at 90 closes.
					int target = getScrollX() > holderWidth / 2 ? holderWidth : 0;
					smoothScrollTo(target);
					if (mOnSlideListener != null) {
						mOnSlideListener.onSlide(this, target == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
					}
				} else if (getScrollX() != 0) {
					// 展开时单击收起
					smoothScrollTo(0);
					if (mOnSlideListener != null) {
						mOnSlideListener.onSlide(this, SLIDE_STATUS_OFF);
					}
				} else if (mOnSlideListener != null) {
					// A click is reported only for a tap that did not slide on a fully closed row.
					mOnSlideListener.OnClick();
				}
				mIsSliding = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mIsSliding) {
					int holderWidth = getHolderWidth();
					// Cancel settles the row open or closed like a release, but reports no status
					// to the listener.
					smoothScrollTo(getScrollX() > holderWidth / 2 ? holderWidth : 0);
				}
				mIsSliding = false;
				break;
		}
		return true;
	}

	private boolean isHorizontalSlide(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// Both conditions must hold: past the slop and more horizontal than vertical. For example,
		// dx 20 with dy 30 stays a vertical gesture for the parent.
		return dx > mTouchSlop && dx > dy;
	}

	private void startSliding() {
		mIsSliding = true;
		if (getParent() != null) {
			// Stops a parent, such as a list, from intercepting the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The animation lasts 3ms per pixel; closing from 200px, for example, takes 600ms.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current position and requests another frame until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
