/*
 * Static factories for the pieces of a card-style dialog: a white rounded panel, title and message
 * text, divider lines, a two-button row, and the Dialog window that holds the panel. A caller
 * builds a panel with card, adds parts to it, then passes it to dialog, which removes the title
 * bar, makes the window background transparent and sizes the width as a fraction of the screen.
 * All dimensions go through dp, which converts dp to pixels with DensityUtil.
 */
package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.utils.DensityUtil;

/**
 * 仿iOS提示框共用的部件: 白色圆角面板、标题、内容、分割线、按钮行和对话框窗口。
 * AlertDialog、AlertChoseLittleDialog和AlertInputDialog(验证码/邀请码输入框)都由这些部件组成。
 */
final class DialogParts {

	/**
	 * The private constructor blocks instantiation; every member is static.
	 */
	private DialogParts() {
	}

	/** 竖直排列的白色圆角面板 */
	static LinearLayout card(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(context, 8));
		layout.setBackgroundDrawable(bg);
		return layout;
	}

	/** 居中加粗的标题 */
	static TextView title(Context context) {
		TextView txt_title = new TextView(context);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setTextColor(Color.BLACK);
		txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txt_title.setTypeface(Typeface.DEFAULT_BOLD);
		// No bottom padding; the gap below comes from the next part's own top padding or margin.
		txt_title.setPadding(dp(context, 15), dp(context, 15), dp(context, 15), 0);
		return txt_title;
	}

	/** 居中的内容文字 */
	static TextView message(Context context) {
		TextView txt_msg = new TextView(context);
		txt_msg.setGravity(Gravity.CENTER);
		txt_msg.setTextColor(Color.parseColor("#333333"));
		txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txt_msg.setPadding(dp(context, 15), dp(context, 10), dp(context, 15), 0);
		return txt_msg;
	}

	/**
	 * Match-parent width and wrap-content height, used for rows added to the vertical panel.
	 */
	static LinearLayout.LayoutParams fullWidth() {
		return new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 按钮上方的分割线 */
	static void addLine(LinearLayout layout) {
		View line = new View(layout.getContext());
		line.setBackgroundColor(Color.parseColor("#DDDDDD"));
		// The height is a literal 1 pixel, not dp, so the line stays a hairline on every density.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lineParams.topMargin = dp(layout.getContext(), 15);
		layout.addView(line, lineParams);
	}

	/** 蓝色文字按钮 */
	static TextView button(Context context) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.parseColor("#037BFF"));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return button;
	}

	/**
	 * 左neg右pos两个等宽按钮, 中间一条竖线; pos加粗。返回中间的竖线。
	 */
	static View addButtons(LinearLayout layout, TextView btn_neg, TextView btn_pos) {
		Context context = layout.getContext();
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 and weight 1 on both buttons split the row evenly on either side of the 1 px
		// divider; the height is a fixed 45 dp.
		buttons.addView(btn_neg, new LinearLayout.LayoutParams(0, dp(context, 45), 1));
		View line_btn = new View(context);
		line_btn.setBackgroundColor(Color.parseColor("#DDDDDD"));
		buttons.addView(line_btn, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		btn_pos.setTypeface(Typeface.DEFAULT_BOLD);
		buttons.addView(btn_pos, new LinearLayout.LayoutParams(0, dp(context, 45), 1));
		layout.addView(buttons, fullWidth());
		// The buttons are the caller's own views, so only the vertical divider created here is
		// handed back.
		return line_btn;
	}

	/** 无标题栏、透明背景、宽度为屏幕85%的对话框 */
	static Dialog dialog(Context context, View layout) {
		return dialog(context, layout, 0.85);
	}

	/** 无标题栏、透明背景、宽度为屏幕的widthRatio的对话框 */
	static Dialog dialog(Context context, View layout, double widthRatio) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window background keeps the default rectangular frame from showing
			// around the panel's rounded corners.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Example: a 1080 px wide screen at ratio 0.85 gives a 918 px wide window; the height
			// wraps the panel.
			window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}

	static int dp(Context context, float value) {
		return DensityUtil.dip2px(context, value);
	}
}
