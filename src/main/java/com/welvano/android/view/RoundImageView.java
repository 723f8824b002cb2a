/*
 * Adds no behavior of its own. The public two-argument constructor, used by layout inflation,
 * passes straight to CircularImage.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片(医生头像等), 与CircularImage相同: 按centerCrop铺满后裁成内切圆。
 */
public class RoundImageView extends CircularImage {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
