/*
 * Adds nothing to WheelView; it exists only as a separate type for layouts.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 身高选择用的滚轮, 与WheelView相同(setOffset/setItems/setSeletion/setOnWheelViewListener,
 * 监听为继承来的MyWheelView.OnWheelViewListener)。
 */
public class MyWheelView extends WheelView {

	public MyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
