/*
 * ShapedImageView subclass whose drawShape fills a circle with the paint it is given.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆形图片(头像): 图片按centerCrop铺满后裁成内切圆。
 */
public class CircularImage extends ShapedImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawShape(Canvas canvas, int width, int height, Paint paint) {
		// Inscribed circle: 100x80 content gives radius 40, centered inside the padding.
		float radius = Math.min(width, height) / 2f;
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
	}
}
