/*
 * Styles a TextView as a centred single-line chip with grey 14sp text, padding, and a white
 * rounded background with a light grey outline. Both constructors set it up the same way.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 热门标签列表(TagListView)中的一个标签: 圆角描边的文字。
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
		init();
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setTextColor(Color.parseColor("#666666"));
		// Padding is 12dp on the sides and 6dp top and bottom, which is 24px and 12px at density
		// 2.
		int h = (int) (12 * density);
		int v = (int) (6 * density);
		setPadding(h, v, h, v);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(15 * density);
		// The stroke is at least 1px wide, even below density 1.
		bg.setStroke((int) Math.max(1, density), Color.parseColor("#DDDDDD"));
		setBackgroundDrawable(bg);
	}
}
