/*
 * Turns a ScrollView into a picker wheel in which each item is a TextView stacked in one vertical
 * LinearLayout. The height is fixed to 2*offset+1 rows, and the middle row is coloured and framed
 * by two lines. After a touch is released, a polling task waits for the scrolling to stop, snaps
 * to the nearest row and reports it. The height override, highlighting, lines, snapping and
 * pending selection all wait for itemHeight, which initData measures from the first row.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvano.android.utils.DensityUtil;
import com.welvano.data.JobBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 竖直滚动一列文字, 停下时吸附到最近的一项, 中间两条线之间的为选中项。
 * 用法: setOffset(上下各显示几项) → setItems(..) → setSeletion(..) → setOnWheelViewListener(..)。
 * The listener hears the index in the given list and its text whenever scrolling comes to rest.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int SELECTED_COLOR = Color.parseColor("#2BB673");
	private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");
	/** 滚动停止的检测间隔(ms) */
	private static final int NEW_CHECK = 50;

	private Context context;
	private LinearLayout views;
	/** 前后补上offset个空项, 使第一项和最后一项也能停在中间 */
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	/**
	 * Holds the number of visible rows; offset 2 gives 5.
	 */
	private int displayItemCount;
	/** 在补了空项的列表中的位置 */
	private int selectedIndex = 1;
	/**
	 * Stays 0 until setItems receives a non-empty list, and later calls keep the first measured
	 * value.
	 */
	private int itemHeight = 0;
	/** setSeletion给出、待布局后滚动到的位置, -1表示没有 */
	private int pendingSelection = -1;
	/**
	 * Holds the scroll position seen at the previous stop check.
	 */
	private int initialY;
	private Runnable scrollerTask;
	private Paint paint;
	private OnWheelViewListener onWheelViewListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		paint = new Paint();
		paint.setColor(SELECTED_COLOR);
		paint.setStrokeWidth(dp(1));

		scrollerTask = new Runnable() {
			public void run() {
				int newY = getScrollY();
				// Two equal readings taken 50 ms apart mean the fling has ended.
				if (initialY - newY == 0) { // 已停止
					if (itemHeight == 0) {
						return;
					}
					// Example with itemHeight 100 and offset 1: at rest at 250, divided is 2 and
					// remainder 50 is not over 50, so the wheel scrolls back to 200 and selects
					// padded index 3. At 260 it goes forward to 300 and selects index 4.
					final int remainder = initialY % itemHeight;
					final int divided = initialY / itemHeight;
					if (remainder == 0) {
						selectedIndex = divided + offset;
						onSeletedCallBack();
					} else if (remainder > itemHeight / 2) {
						post(new Runnable() {
							@Override
							public void run() {
								smoothScrollTo(0, initialY - remainder + itemHeight);
								selectedIndex = divided + offset + 1;
								onSeletedCallBack();
							}
						});
					} else {
						post(new Runnable() {
							@Override
							public void run() {
								smoothScrollTo(0, initialY - remainder);
								selectedIndex = divided + offset;
								onSeletedCallBack();
							}
						});
					}
				} else {
					// Still moving, so the task takes a new reading and checks again.
					initialY = getScrollY();
					postDelayed(scrollerTask, NEW_CHECK);
				}
			}
		};
	}

	/**
	 * 选中项上下各显示的项数, 需在setItems之前调用
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		// With offset 1, [A, B] becomes ["", A, B, ""]. The padding count is the offset in force
		// at this call.
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}
		initData();
	}

	/**
	 * 职业列表, 显示每项的名称
	 */
	public void setItems(List<JobBean.Job> list, Class<?> from) {
		List<String> names = new ArrayList<String>();
		for (JobBean.Job job : list) {
			names.add(job.name);
		}
		setItems(names);
	}

	private void initData() {
		displayItemCount = offset * 2 + 1;
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		// The row is measured without constraints: its 20sp text plus 15dp padding above and
		// below.
		if (itemHeight == 0 && views.getChildCount() > 0) {
			View first = views.getChildAt(0);
			first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = first.getMeasuredHeight();
		}
		requestLayout();
		refreshItemView(getScrollY());
	}

	private TextView createView(String item) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = dp(15);
		tv.setPadding(padding, padding, padding, padding);
		tv.setTextColor(NORMAL_COLOR);
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度固定为显示的项数乘以每项高度
		if (itemHeight > 0 && displayItemCount > 0) {
			// For example, itemHeight 100 with offset 1 gives an exact height of 300px.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		// Finds the row under the middle band. With itemHeight 100 and offset 1, y 250 gives row 3
		// because the remainder 50 is not over half, while y 260 gives row 4.
		int position = y / itemHeight + offset;
		int remainder = y % itemHeight;
		int divided = y / itemHeight;
		if (remainder > itemHeight / 2) {
			position = divided + offset + 1;
		}
		int childSize = views.getChildCount();
		for (int i = 0; i < childSize; i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			itemView.setTextColor(position == i ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// 选中区域上下两条线, 随滚动位置固定在中间
		if (itemHeight > 0) {
			// The lines are drawn in scrolled content coordinates, so adding scrollY keeps them
			// fixed on screen around the middle row, spanning the middle two thirds of the width.
			int top = getScrollY() + itemHeight * offset;
			int bottom = getScrollY() + itemHeight * (offset + 1);
			int width = getWidth();
			canvas.drawLine(width / 6f, top, width * 5 / 6f, top, paint);
			canvas.drawLine(width / 6f, bottom, width * 5 / 6f, bottom, paint);
		}
	}

	/**
	 * 选中某项(在setItems给出的列表中的位置)
	 */
	public void setSeletion(int position) {
		// Position 2 with offset 1 stores padded index 3. Scrolling to 200 later puts row 3 in the
		// middle.
		selectedIndex = position + offset;
		pendingSelection = position;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 布局完成后再滚动, 否则内容高度未知时滚动位置会被截成0
		if (pendingSelection >= 0 && itemHeight > 0) {
			// Thanks to the leading blank rows, scrolling to position times itemHeight puts that
			// list item in the middle row.
			scrollTo(0, pendingSelection * itemHeight);
			pendingSelection = -1;
			refreshItemView(getScrollY());
		}
	}

	@Override
	public void fling(int velocityY) {
		// Dividing the velocity by three shortens how far a flick travels.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			// Any earlier task is cancelled so that only one polling chain runs at a time.
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, NEW_CHECK);
		}
		return super.onTouchEvent(ev);
	}

	private void onSeletedCallBack() {
		// Blank padding rows are never reported. Padded index 3 with offset 1 is reported as 2
		// together with the text of items[3].
		if (onWheelViewListener != null && selectedIndex >= offset
				&& selectedIndex < items.size() - offset) {
			onWheelViewListener.onSelected(selectedIndex - offset, items.get(selectedIndex));
		}
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private int dp(float value) {
		return DensityUtil.dip2px(getContext(), value);
	}
}
