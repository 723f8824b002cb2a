/*
 * Exposes the view package's CircularImage under the utils package, with only the (Context,
 * AttributeSet) constructor that layout inflation uses.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片(头像), 与com.welvano.android.view.CircularImage相同: 按centerCrop铺满后裁成内切圆。
 */
public class CircularImage extends com.welvano.android.view.CircularImage {

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
