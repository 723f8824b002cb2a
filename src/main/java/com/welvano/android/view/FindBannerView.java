/*
 * Subclasses Banner without adding members, passing context and layout attributes straight to its
 * constructor.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发现页的广告轮播图, 与首页的Banner相同(图片地址列表, 循环、自动翻页、点击回调)。
 */
public class FindBannerView extends Banner {

	public FindBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
