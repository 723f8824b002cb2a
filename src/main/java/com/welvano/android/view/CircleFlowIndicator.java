/*
 * Dot indicator drawn on a Canvas. The number of dots comes from the linked ViewFlow, and the
 * measured size fits exactly that many. onDraw centers the row and fills the dot whose index
 * equals the last switched position modulo the count.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow轮播图的圆点指示器: 每张图一个圆点, 当前一张为实心白点, 其余为半透明。
 * 由ViewFlow.setFlowIndicator关联, 翻页时更新。
 */
public class CircleFlowIndicator extends View {
	private ViewFlow viewFlow;
	private int currentPosition;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 6 * density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
	}

	/**
	 * Requests layout as well as a redraw, because a new count changes the measured width.
	 */
	void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		requestLayout();
		invalidate();
	}

	/**
	 * @param position 适配器中的位置, 按张数取余得到当前圆点
	 */
	void onSwitched(int position) {
		currentPosition = position;
		invalidate();
	}

	private int getCount() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// At density 2 (radius 6, spacing 12) with 4 dots: 48 + 36 + 1 = 85 px plus padding; the
		// +1 absorbs the truncating cast.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * spacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// This also covers having no linked ViewFlow, where the count is 0.
		if (count <= 0) {
			return;
		}
		float contentWidth = count * 2 * radius + (count - 1) * spacing;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The double modulo keeps negative positions in range; for example, -1 with 4 dots gives
		// 3.
		int active = ((currentPosition % count) + count) % count;
		for (int i = 0; i < count; i++) {
			float cx = left + radius + i * (2 * radius + spacing);
			canvas.drawCircle(cx, cy, radius, i == active ? activePaint : inactivePaint);
		}
	}
}
