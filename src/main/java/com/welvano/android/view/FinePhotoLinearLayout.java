/*
 * Subclasses the models package's FinePhotoLinearLayout without adding members; its only
 * constructor forwards context and layout attributes.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 照片墙(最多5张), 与com.welvano.android.models.FinePhotoLinearLayout相同:
 * addBitmap显示图片、clearBitmap清空, 点击图片用setIntent给出的Intent打开(带上image_index)。
 */
public class FinePhotoLinearLayout extends com.welvano.android.models.FinePhotoLinearLayout {

	public FinePhotoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
