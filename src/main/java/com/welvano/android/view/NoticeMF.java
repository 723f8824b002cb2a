/*
 * Builds the marquee rows for a MarqueeFactory of Strings. Each string becomes one TextView: a
 * single line, 14sp, dark gray, vertically centered, and cut with an ellipsis at the end when too
 * long.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;

/**
 * 首页头条的跑马灯: 每条标题一行文字, 过长时末尾省略。
 */
public class NoticeMF extends MarqueeFactory<TextView, String> {

	public NoticeMF(Context context) {
		super(context);
	}

	@Override
	protected TextView generateMarqueeItemView(String data) {
		TextView textView = new TextView(mContext);
		// Single-line mode is what makes the END ellipsize shorten the text rather than wrap it
		// onto more lines.
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setText(data);
		return textView;
	}
}
