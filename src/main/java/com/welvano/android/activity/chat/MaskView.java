/*
 * A plain View with no behaviour of its own; the two-argument constructor lets it be declared in
 * XML layouts.
 */
package com.welvano.android.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 左侧菜单打开时盖在内容上的蒙版（灰色或透明），点它收起菜单
 */
public class MaskView extends View {

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
