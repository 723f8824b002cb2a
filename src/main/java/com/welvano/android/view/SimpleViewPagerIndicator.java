/*
 * A horizontal tab strip. setTitles rebuilds one equal-width TextView per title. scroll takes a
 * page index and an offset fraction, as a ViewPager reports while swiping, and moves a colored
 * underline one tab wide. The underline is drawn in dispatchDraw after the children. A tab click
 * only reports its index to the listener; nothing here changes a page or a tab color afterwards.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.ClickTabListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager上方的标签条: 每个标题一个等宽的标签, 底部的指示线随页面滑动(scroll)移动。
 * 点击标签回调ClickTabListener.changeSelected(下标)。
 */
public class SimpleViewPagerIndicator extends LinearLayout {
	private String[] mTitles;
	private int mTabCount;
	private float mTranslationX;
	private final Paint mPaint = new Paint();
	private final List<TextView> tv_views = new ArrayList<TextView>();
	private ClickTabListener listener;

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mPaint.setColor(getResources().getColor(R.color.doctor_page_color));
		// Sets the line thickness to 2dp in pixels. dispatchDraw also uses it to lift the line off
		// the bottom edge.
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setListener(ClickTabListener listener) {
		this.listener = listener;
	}

	public void setTitles(String[] titles) {
		mTitles = titles;
		// titles must be non-null. An empty array leaves no tabs, and scroll and dispatchDraw then
		// return early.
		mTabCount = titles.length;
		generateTitleView();
	}

	/**
	 * 各标签的TextView, 按标题顺序
	 */
	public List<TextView> getTv_views() {
		return tv_views;
	}

	/**
	 * 随ViewPager的滑动移动指示线
	 */
	public void scroll(int position, float offset) {
		if (mTabCount == 0) {
			return;
		}
		// Example: width 900 with 3 tabs gives 300px per tab. Position 1 with offset 0.5 puts the
		// line's left edge at 450.
		mTranslationX = getWidth() / (float) mTabCount * (position + offset);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mTabCount == 0) {
			return;
		}
		float tabWidth = getWidth() / (float) mTabCount;
		// The stroke is centered on y, so raising y by half the stroke width keeps the whole line
		// inside the bottom edge.
		float y = getHeight() - mPaint.getStrokeWidth() / 2;
		canvas.drawLine(mTranslationX, y, mTranslationX + tabWidth, y, mPaint);
	}

	private void generateTitleView() {
		// Both the child views and the list are cleared, so repeated setTitles calls replace the
		// tabs rather than add to them.
		if (getChildCount() > 0) {
			removeAllViews();
		}
		tv_views.clear();
		for (int i = 0; i < mTabCount; i++) {
			// A final copy so each listener reports its own tab's index.
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			// Only the first tab gets the highlight color, and only at build time.
			tv.setTextColor(getResources().getColor(i == 0 ? R.color.doctor_page_color : R.color.gray));
			tv.setText(mTitles[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.changeSelected(index);
					}
				}
			});
			// Width 0 with weight 1 gives every tab the same width, matching the width/mTabCount
			// the underline uses.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tv_views.add(tv);
		}
	}
}
