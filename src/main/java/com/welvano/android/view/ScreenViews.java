/*
 * Static helpers that build the views of screens made in code rather than from layout files. A
 * screen starts from column or paddedColumn. addBar adds a top bar, and addTitle puts a centered
 * title in it. addHeading and addLinks add headings and link rows to a padded root, and fill gives
 * one child the remaining height. All spacing is the 12dp from pad, converted to pixels with the
 * display density.
 */
package com.welvano.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 在代码里建的页面（没有对应的布局）共用的部件：
 * "返回"、竖直的根布局、顶栏（返回 + 居中的标题）、四周留白的根布局和其中的标题、一列入口。
 */
public final class ScreenViews {

	/**
	 * Private constructor: the class has only static members and is never instantiated.
	 */
	private ScreenViews() {
	}

	/** 页面的留白：12dp */
	public static int pad(Context context) {
		// Scales by screen density. For example, 12 × 2.0 gives 24px, and 12 × 1.33 gives 15.96,
		// which the int cast truncates to 15.
		return (int) (12 * context.getResources().getDisplayMetrics().density);
	}

	/** "返回"：点了关闭 activity */
	public static TextView back(final Activity activity) {
		TextView back = new TextView(activity);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the activity passed in, so the button closes the screen that built it.
				activity.finish();
			}
		});
		return back;
	}

	/** 竖直的根布局 */
	public static LinearLayout column(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		return root;
	}

	/**
	 * 在 root 顶部加一栏：四周留白，左边是 back。返回这一栏，调用方再往里加标题、按钮或搜索框。
	 */
	public static LinearLayout addBar(LinearLayout root, TextView back) {
		int pad = pad(root.getContext());
		LinearLayout bar = new LinearLayout(root.getContext());
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		// A new LinearLayout is horizontal, so back sits at the left end. Views added later go to
		// its right in call order.
		bar.addView(back);
		root.addView(bar);
		return bar;
	}

	/** 顶栏里居中、占满余下宽度的标题（18sp） */
	public static TextView addTitle(LinearLayout bar, CharSequence text) {
		TextView title = new TextView(bar.getContext());
		title.setText(text);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 makes the title take all the width left after back and any
		// fixed-width views. Its centered text is therefore centered in that remaining space, not
		// in the whole bar.
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return title;
	}

	/** 四周留白的竖直根布局，第一行是"返回" */
	public static LinearLayout paddedColumn(Activity activity) {
		int pad = pad(activity);
		LinearLayout root = column(activity);
		root.setPadding(pad, pad, pad, pad);
		root.addView(back(activity));
		return root;
	}

	/** 留白根布局里的标题（18sp，上下留白） */
	public static TextView addHeading(LinearLayout root, CharSequence text) {
		int pad = pad(root.getContext());
		TextView title = new TextView(root.getContext());
		title.setText(text);
		title.setTextSize(18);
		title.setPadding(0, pad, 0, pad);
		root.addView(title);
		return title;
	}

	/**
	 * 一列入口：每行一个名称（16sp，上下留白），点了打开 targets 里对应的页面
	 */
	public static void addLinks(LinearLayout root, String[] names, Class<?>[] targets) {
		final Context context = root.getContext();
		int pad = pad(context);
		// names and targets are paired by index. targets must be at least as long as names or the
		// lookup throws, and any extra targets are ignored.
		for (int i = 0; i < names.length; i++) {
			// Copied into a final local so each row's listener captures its own class.
			final Class<?> target = targets[i];
			TextView item = new TextView(context);
			item.setText(names[i]);
			item.setTextSize(16);
			item.setPadding(0, pad, 0, pad);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, target));
				}
			});
			root.addView(item);
		}
	}

	/** 占满根布局余下高度的参数 */
	public static LinearLayout.LayoutParams fill() {
		// Height 0 with weight 1 in a vertical LinearLayout gives the child whatever height the
		// other children leave.
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
	}
}
