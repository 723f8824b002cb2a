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

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawShape(Canvas canvas, int width, int height, Paint paint) {
		float radius = 8 * getResources().getDisplayMetrics().density;
		canvas.drawRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width,
				getPaddingTop() + height), radius, radius, paint);
	}
}
