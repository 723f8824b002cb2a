/*
 * A vertical layout that scrolls its own content up until the top view is hidden down to a kept
 * stick offset; further scrolling is then left to the list inside the pager. Measurement sizes the
 * pager to fill the height left below the nav bar and the offset, so when collapsed the nav and
 * pager exactly fill the layout. onInterceptTouchEvent decides whether a vertical drag belongs to
 * this layout or to the inner list. onTouchEvent scrolls, hands the gesture off at the collapsed
 * point and flings with an OverScroller. Every position passes through scrollTo, which clamps it
 * and reports progress and stick changes.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.welvano.android.R;

/**
 * 上滑时顶部区域收起、标签条吸顶的布局。
 * 子View依次为: 顶部区域(第一个子View)、标签条(id_stickynavlayout_indicator)、
 * ViewPager(id_stickynavlayout_viewpager); 页面中可滚动的列表用id_stickynavlayout_innerscrollview
 * (没有时取页面本身)。ViewPager的高度为本布局高度减去标签条高度和setTopViewHeight给出的保留高度,
 * 顶部区域最多收起到只剩该保留高度(如透明标题栏的高度)。
 * 收起程度(0到1)回调scrollPercent, 吸顶状态改变时回调isStick。
 */
public class StickyNavLayout extends LinearLayout {
	private View mTop;
	private View mNav;
	private View mViewPager;
	/** 顶部区域收起后保留的高度 */
	private int mStickOffset;
	/** 最多能滚动的距离 */
	private int mTopViewHeight;
	/**
	 * Whether scrollY was at the end of its range at the last scrollTo. Compared against the new
	 * state to report stick changes only when they happen.
	 */
	private boolean isTopHidden = false;

	private OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private int mMinimumVelocity;
	private float mLastX;
	private float mLastY;
	/**
	 * True while this layout, rather than a child, owns the current vertical drag.
	 */
	private boolean mDragging;
	private onStickStateChangeListener mListener;

	public interface onStickStateChangeListener {
		void isStick(boolean isStick);

		void scrollPercent(float percent);
	}

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	/**
	 * 顶部区域收起后保留的高度(px)
	 */
	public void setTopViewHeight(int height) {
		mStickOffset = height;
		// Re-measuring picks up the new offset in the pager height and the scroll range.
		requestLayout();
	}

	public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looked up once after inflation. A missing id leaves that field null, which onMeasure
		// treats as zero height or skips.
		mTop = getChildAt(0);
		mNav = findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super runs first so the nav and top have measured heights. The pager is then re-measured
		// at its own width with the exact remaining height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mViewPager != null) {
			int navHeight = mNav != null ? mNav.getMeasuredHeight() : 0;
			// Example: a 1600px layout with a 120px nav and offset 150 gives a 1330px pager.
			int pagerHeight = Math.max(0, getMeasuredHeight() - navHeight - mStickOffset);
			mViewPager.measure(MeasureSpec.makeMeasureSpec(mViewPager.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
		}
		if (mTop != null) {
			// Example: a 500px top with offset 150 can scroll 350px, leaving 150px of it on
			// screen.
			mTopViewHeight = Math.max(0, mTop.getMeasuredHeight() - mStickOffset);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = x;
				mLastY = y;
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = y - mLastY;
				float dx = x - mLastX;
				// Only a move past the slop that is more vertical than horizontal is considered,
				// so horizontal swipes stay with the pager.
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
					// 顶部未收起时由本布局滚动; 已吸顶时只有列表在顶端且向下拉才由本布局展开
					if ((!isTopHidden && !(dy > 0 && getScrollY() == 0))
							|| (isTopHidden && dy > 0 && isInnerAtTop())) {
						mDragging = true;
						// Reset to the intercept point, so the first dy in onTouchEvent counts
						// only movement after this layout takes over.
						mLastY = y;
						// The intercepting move is fed to the tracker so that the fling velocity
						// includes it.
						obtainVelocityTracker().addMovement(ev);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event is tracked before it is handled, so the velocity is current at ACTION_UP.
		obtainVelocityTracker().addMovement(ev);
		float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastY = y;
				// Returning true on down keeps this layout receiving the moves when no child took
				// the touch.
				return true;
			case MotionEvent.ACTION_MOVE:
				float dy = y - mLastY;
				if (!mDragging && Math.abs(dy) > mTouchSlop) {
					mDragging = true;
				}
				if (mDragging) {
					// Moving the finger up (negative dy) scrolls the content up. scrollTo clamps
					// the result to 0..mTopViewHeight.
					scrollBy(0, (int) -dy);
					// 刚好吸顶且继续上滑时, 把手势交给列表
					if (getScrollY() == mTopViewHeight && dy < 0) {
						mDragging = false;
						// Dispatched again as a down, the event starts a new gesture through
						// onInterceptTouchEvent and the children, so the following moves can reach
						// the inner list.
						ev.setAction(MotionEvent.ACTION_DOWN);
						dispatchTouchEvent(ev);
						return true;
					}
				}
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					// Velocity in pixels per second, capped at the system maximum. Flings below
					// the system minimum are ignored.
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocityY = (int) mVelocityTracker.getYVelocity();
					if (Math.abs(velocityY) > mMinimumVelocity) {
						// Negated because an upward swipe gives a negative velocity but must
						// increase scrollY.
						fling(-velocityY);
					}
				}
				mDragging = false;
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				recycleVelocityTracker();
				break;
		}
		return true;
	}

	private void fling(int velocityY) {
		// y is bounded to 0..mTopViewHeight, so a fling only collapses or expands the top and
		// never carries on into the list.
		mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
		invalidate();
	}

	@Override
	public void scrollTo(int x, int y) {
		// Clamping here applies alike to scrollBy, flings and any outside call.
		if (y < 0) {
			y = 0;
		}
		if (y > mTopViewHeight) {
			y = mTopViewHeight;
		}
		// super.scrollTo is skipped when the position is unchanged, but the listener is still
		// notified below.
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
		// Counts as stuck only when there is a range and it is fully used. With mTopViewHeight 0
		// it never reports stuck.
		boolean hidden = mTopViewHeight > 0 && getScrollY() == mTopViewHeight;
		if (mListener != null) {
			// Example: scrollY 175 of 350 reports 0.5.
			mListener.scrollPercent(mTopViewHeight > 0 ? getScrollY() / (float) mTopViewHeight : 0f);
			if (hidden != isTopHidden) {
				mListener.isStick(hidden);
			}
		}
		// Updated even with no listener set, so a listener added later only hears real changes.
		isTopHidden = hidden;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			invalidate();
		}
	}

	/**
	 * 当前页面中的列表是否已在顶端
	 */
	private boolean isInnerAtTop() {
		View inner = findInnerScrollView();
		// canScrollVertically(-1) is false when the view cannot scroll further up, that is, when
		// it shows its top. With no page found, the list counts as at the top.
		return inner == null || !inner.canScrollVertically(-1);
	}

	private View findInnerScrollView() {
		if (!(mViewPager instanceof ViewGroup)) {
			return null;
		}
		ViewGroup pager = (ViewGroup) mViewPager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// 当前显示的页面左边与ViewPager的滚动位置对齐
			if (page.getLeft() == pager.getScrollX()) {
				View inner = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
				// Without the id, the page itself is checked, for example a page that is itself a
				// list.
				return inner != null ? inner : page;
			}
		}
		return null;
	}

	private VelocityTracker obtainVelocityTracker() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		return mVelocityTracker;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
