/*
 * Converts a dp value to whole pixels for a context by delegating to DensityUtil.dip2px.
 */
package com.welvano.android.chat.ui;

import android.content.Context;

import com.welvano.android.utils.DensityUtil;

/**
 * dp 与 px 换算
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dipValue) {
		return DensityUtil.dip2px(context, dipValue);
	}
}
