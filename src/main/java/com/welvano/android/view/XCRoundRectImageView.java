/*
 * Draws a rounded rectangle with the given paint over the width by height area, offset by the top
 * and left padding. The radius is recomputed on every draw and is 16px at density 2.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角矩形图片: 图片按centerCrop铺满后裁成圆角矩形(圆角半径8dp)。
 */
public class XCRoundRectImageView extends ShapedImageView {
	private final RectF rect = new RectF();

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawShape(Canvas canvas, int width, int height, Paint paint) {
		float radius = 8 * getResources().getDisplayMetrics().density;
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
