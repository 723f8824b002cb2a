/*
 * Draws a battery icon sized to the view: an outline, a terminal on the right, and a fill whose
 * width follows power. The icon is red at 20 or below and white otherwise.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 漫画阅读页的电池图标: 外框、正极头和按电量(0-100)填充的电芯。
 */
public class BatteryStateView extends View {
	private int power = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BatteryStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param power 电量百分比
	 */
	public void setPower(int power) {
		// Clamped, so -5 draws empty and 150 draws full; invalidate() redraws at the new level.
		this.power = Math.max(0, Math.min(100, power));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float stroke = Math.max(1, density);
		int width = getWidth();
		int height = getHeight();
		// There is nothing to draw until layout has given the view a size.
		if (width <= 0 || height <= 0) {
			return;
		}
		float headWidth = Math.max(2 * stroke, width / 12f);
		int color = power <= 20 ? Color.RED : Color.WHITE;

		// 外框
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		RectF frame = new RectF(stroke / 2, stroke / 2, width - headWidth - stroke / 2, height - stroke / 2);
		canvas.drawRoundRect(frame, 2 * stroke, 2 * stroke, paint);

		// 正极头
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(width - headWidth, height / 3f, width, height * 2 / 3f, paint);

		// 电量
		float gap = stroke * 2;
		// At density 2 and 60x30 px: stroke 2, head max(4, 5) = 5, frame from 1 to 54 (width 53),
		// gap 4, full fill 45, so power 50 fills 22.5 px.
		float fullWidth = frame.width() - 2 * gap;
		RectF level = new RectF(frame.left + gap, frame.top + gap,
				frame.left + gap + fullWidth * power / 100f, frame.bottom - gap);
		canvas.drawRect(level, paint);
	}
}
