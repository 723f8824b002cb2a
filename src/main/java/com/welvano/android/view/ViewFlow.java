/*
 * Shows one adapter item per page and pages horizontally, keeping only the current item view and
 * its existing neighbours attached. mCurrentAdapterIndex is the adapter position.
 * mCurrentBufferIndex is that view's slot in mLoadedViews, which is also its page from the left,
 * so the resting scroll offset is slot times width. A drag, fling or timer tick calls
 * snapToScreen, and the Scroller animates through computeScroll. When the animation ends,
 * postViewSwitched shifts the window by one item and updates the indicator. resetFocus rebuilds
 * the window from scratch on setAdapter, setSelection and data changes.
 */
package com.welvano.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 左右滑动翻页的广告轮播: 每页为适配器的一项, 内存中只保留当前页和左右各一页。
 * 适配器可以给出很大的数量(位置取余得到第几张图), 配合setSelection(张数*1000)实现循环。
 * startAutoFlowTimer后每隔3秒自动翻到下一页, 手指按下时暂停; 单击(没有滑动)回调OnSingleTouchListener。
 * setFlowIndicator给出的圆点指示器随翻页更新, 圆点个数为构造时给出的张数。
 */
public class ViewFlow extends AdapterView<Adapter> {
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final long AUTO_FLOW_INTERVAL = 3000;

	/**
	 * Holds the attached page views in screen order, and onLayout places them by this order rather
	 * than by child index.
	 */
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	/**
	 * Holds the view dropped by postViewSwitched, which is passed to the adapter as convertView
	 * for the page loaded on the other side.
	 */
	private View mRecycledView;
	private int mCurrentBufferIndex;
	private int mCurrentAdapterIndex;
	/** 轮播图的张数(指示器的圆点数), 0表示取适配器的数量 */
	private int mItemCount;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private float mDownX;
	private float mDownY;
	private int mTouchSlop;
	private int mMaximumVelocity;
	/**
	 * Holds the slot a running snap is heading to. INVALID_SCREEN means no snap is pending, and
	 * that is how computeScroll tells whether a finished animation still needs postViewSwitched.
	 */
	private int mNextScreen = INVALID_SCREEN;
	/**
	 * When set, onLayout jumps the scroll to the current slot. This is needed after every buffer
	 * change because slots and their x offsets shift.
	 */
	private boolean mFirstLayout = true;
	private Adapter mAdapter;
	private CircleFlowIndicator mIndicator;
	private OnSingleTouchListener mOnSingleTouchListener;
	private boolean mAutoFlow;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// The runnable stops advancing on the last adapter item but still reschedules itself
			// every 3 s.
			if (mAdapter != null && mCurrentAdapterIndex < mAdapter.getCount() - 1) {
				snapToScreen(mCurrentBufferIndex + 1);
			}
			mHandler.postDelayed(this, AUTO_FLOW_INTERVAL);
		}
	};
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilds the window around the same position, clamped into the new count.
			resetFocus(mCurrentAdapterIndex);
		}

		@Override
		public void onInvalidated() {
		}
	};

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	/**
	 * @param itemCount 轮播图的张数
	 */
	public ViewFlow(Context context, int itemCount) {
		super(context);
		mItemCount = itemCount;
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/** 指示器的圆点数 */
	int getViewsCount() {
		if (mItemCount > 0) {
			return mItemCount;
		}
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing the pending runnable first keeps repeated calls from queuing two timers.
		mHandler.removeCallbacks(mAutoFlowRunnable);
		mHandler.postDelayed(mAutoFlowRunnable, AUTO_FLOW_INTERVAL);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mAutoFlowRunnable);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		mOnSingleTouchListener = listener;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
		mIndicator.onSwitched(mCurrentAdapterIndex);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// A new adapter always starts again at position 0.
		resetFocus(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public void setSelection(int position) {
		resetFocus(position);
	}

	/**
	 * 重新载入以position为中心的三页
	 */
	private void resetFocus(int position) {
		mNextScreen = INVALID_SCREEN;
		// With mNextScreen already cleared, cancelling the scroller keeps computeScroll from
		// running postViewSwitched against the rebuilt buffer.
		mScroller.forceFinished(true);
		for (View view : mLoadedViews) {
			removeViewInLayout(view);
		}
		mLoadedViews.clear();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mCurrentAdapterIndex = 0;
			mCurrentBufferIndex = 0;
			requestLayout();
			return;
		}
		// Out-of-range positions are clamped: with 4 items, 5000 becomes 3 and -2 becomes 0.
		mCurrentAdapterIndex = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		// Loads positions current-1 to current+1, clipped to the adapter. Current 0 of 4 loads 0
		// and 1 with slot 0; current 2 loads 1, 2 and 3 with slot 1.
		for (int i = Math.max(0, mCurrentAdapterIndex - 1);
				i <= Math.min(mAdapter.getCount() - 1, mCurrentAdapterIndex + 1); i++) {
			mLoadedViews.addLast(makeAndAddView(i, true, null));
			if (i == mCurrentAdapterIndex) {
				mCurrentBufferIndex = mLoadedViews.size() - 1;
			}
		}
		mFirstLayout = true;
		requestLayout();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentAdapterIndex);
		}
	}

	private View makeAndAddView(int position, boolean addToEnd, View convertView) {
		View child = mAdapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The view is added without a layout request of its own. Callers request one layout after
		// the whole buffer change.
		addViewInLayout(child, addToEnd ? -1 : 0, params, true);
		return child;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			// Every page is forced to exactly this view's size, so slot n sits at n times
			// getWidth.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (View child : mLoadedViews) {
			int childWidth = child.getMeasuredWidth();
			child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
			childLeft += childWidth;
		}
		if (mFirstLayout || changed) {
			mScroller.forceFinished(true);
			// For example, slot 1 on a 720px wide view scrolls to 720, so the middle page shows.
			scrollTo(mCurrentBufferIndex * getWidth(), 0);
			mFirstLayout = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Movements are also recorded here, so the fling velocity includes events seen before this
		// view took over the gesture.
		obtainVelocityTracker().addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = mDownX = x;
				mDownY = ev.getY();
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
				// The timer is paused while a finger is down and resumed on UP or CANCEL.
				pauseAutoFlow();
				break;
			case MotionEvent.ACTION_MOVE:
				// Once the gesture is clearly horizontal, returning true takes it from the
				// children and sends the rest to onTouchEvent.
				if (isHorizontalMove(ev)) {
					startScrolling();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTouchState = TOUCH_STATE_REST;
				resumeAutoFlow();
				break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		obtainVelocityTracker().addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = mDownX = x;
				mDownY = ev.getY();
				pauseAutoFlow();
				// Consuming DOWN makes this view receive the MOVE and UP events that follow.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mTouchState != TOUCH_STATE_SCROLLING && isHorizontalMove(ev)) {
					startScrolling();
				}
				if (mTouchState == TOUCH_STATE_SCROLLING) {
					// A positive deltaX means the finger moved left, toward the next page.
					int deltaX = (int) (mLastMotionX - x);
					int scrollX = getScrollX();
					// Clamps the drag to between 0 and (pages-1)*width. With 3 pages at 720px,
					// scrollX 1400 and deltaX 60, the step is cut to 40 so the scroll stops at
					// 1440.
					if (deltaX < 0 && scrollX + deltaX < 0) {
						deltaX = -scrollX;
					}
					int maxScroll = Math.max(0, (mLoadedViews.size() - 1) * getWidth());
					if (deltaX > 0 && scrollX + deltaX > maxScroll) {
						deltaX = maxScroll - scrollX;
					}
					scrollBy(deltaX, 0);
				}
				mLastMotionX = x;
				return true;
			case MotionEvent.ACTION_UP:
				if (mTouchState == TOUCH_STATE_SCROLLING) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocityX = (int) mVelocityTracker.getXVelocity();
					// A positive velocity is a rightward fling, which shows the previous page. A
					// slower release snaps to whichever page is more than half visible.
					if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
						snapToScreen(mCurrentBufferIndex - 1);
					} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < mLoadedViews.size() - 1) {
						snapToScreen(mCurrentBufferIndex + 1);
					} else {
						snapToDestination();
					}
				} else if (mOnSingleTouchListener != null) {
					mOnSingleTouchListener.onSingleTouch();
				}
				recycleVelocityTracker();
				mTouchState = TOUCH_STATE_REST;
				resumeAutoFlow();
				return true;
			case MotionEvent.ACTION_CANCEL:
				snapToDestination();
				recycleVelocityTracker();
				mTouchState = TOUCH_STATE_REST;
				resumeAutoFlow();
				return true;
		}
		return false;
	}

	private boolean isHorizontalMove(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// Both conditions must hold: with slop 16, dx 20 and dy 30 the move stays vertical.
		return dx > mTouchSlop && dx > dy;
	}

	private void startScrolling() {
		mTouchState = TOUCH_STATE_SCROLLING;
		// Restarting from the DOWN x lets the first scroll step cover the whole distance already
		// moved past the slop.
		mLastMotionX = mDownX;
		// 横向滑动时不让外层的列表拦截
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void pauseAutoFlow() {
		mHandler.removeCallbacks(mAutoFlowRunnable);
	}

	private void resumeAutoFlow() {
		if (mAutoFlow) {
			mHandler.removeCallbacks(mAutoFlowRunnable);
			mHandler.postDelayed(mAutoFlowRunnable, AUTO_FLOW_INTERVAL);
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Rounds to the nearest page: scroll 1100 at width 720 gives (1100+360)/720 = 2.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		if (mLoadedViews.isEmpty() || getWidth() == 0) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, mLoadedViews.size() - 1));
		mNextScreen = whichScreen;
		int newX = whichScreen * getWidth();
		int delta = newX - getScrollX();
		// The duration in ms equals the distance in px, with a floor of 250, so a 720px move takes
		// 720 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.max(250, Math.abs(delta)));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			int direction = mNextScreen - mCurrentBufferIndex;
			mCurrentBufferIndex = mNextScreen;
			mNextScreen = INVALID_SCREEN;
			postViewSwitched(direction);
		}
	}

	/**
	 * 翻页结束后让当前页重新居中: 丢掉远处的一页, 载入另一侧的一页
	 */
	private void postViewSwitched(int direction) {
		if (direction == 0) {
			return;
		}
		if (direction > 0) {
			mCurrentAdapterIndex++;
			// The leftmost page is dropped only when it is now two slots behind. Moving from slot
			// 0 to 1 at the adapter start drops nothing.
			if (mCurrentBufferIndex > 1) {
				mRecycledView = mLoadedViews.removeFirst();
				removeViewInLayout(mRecycledView);
				mCurrentBufferIndex--;
			}
			int next = mCurrentAdapterIndex + 1;
			// The next item is appended only when the current page is last in the buffer, reusing
			// the dropped view.
			if (next < mAdapter.getCount() && mCurrentBufferIndex == mLoadedViews.size() - 1) {
				mLoadedViews.addLast(makeAndAddView(next, true, takeRecycled()));
			}
		} else {
			mCurrentAdapterIndex--;
			// This mirrors the forward case: the rightmost page is dropped only when it is two or
			// more slots ahead.
			if (mLoadedViews.size() - 1 - mCurrentBufferIndex > 1) {
				mRecycledView = mLoadedViews.removeLast();
				removeViewInLayout(mRecycledView);
			}
			int previous = mCurrentAdapterIndex - 1;
			if (previous >= 0 && mCurrentBufferIndex == 0) {
				mLoadedViews.addFirst(makeAndAddView(previous, false, takeRecycled()));
				// Inserting at the front shifts every slot right by one, so the index is bumped to
				// keep pointing at the same view.
				mCurrentBufferIndex++;
			}
		}
		// Every view moved by one width, so the next layout must re-scroll to the current slot.
		mFirstLayout = true;
		requestLayout();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentAdapterIndex);
		}
	}

	private View takeRecycled() {
		View view = mRecycledView;
		mRecycledView = null;
		return view;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mAutoFlowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer restarts here only if startAutoFlowTimer was called and stopAutoFlowTimer was
		// not called after it.
		resumeAutoFlow();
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
