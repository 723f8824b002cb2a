/*
 * Banner for Cartoonad items: each item is replaced by its imageurl before it reaches the loader,
 * and any other item type passes through unchanged.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welvano.android.bean.Cartoonad;

/**
 * 科普漫画页的广告轮播图: 与Banner相同, 图片列表为Cartoonad, 显示其imageurl。
 */
public class BannerView extends Banner {

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Object toImagePath(Object item) {
		return item instanceof Cartoonad ? ((Cartoonad) item).imageurl : item;
	}
}
