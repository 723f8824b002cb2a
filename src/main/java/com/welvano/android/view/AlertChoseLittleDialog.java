package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 漫画分类关注太少时的提示框: 固定的提示文字和一个按钮。
 * The button calls its listener and then closes the dialog.
 */
public class AlertChoseLittleDialog {
	private Context context;
	private Dialog dialog;
	private TextView btn_pos;

	public AlertChoseLittleDialog(Context context) {
		this.context = context;
	}

	public AlertChoseLittleDialog builder() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		layout.setBackgroundDrawable(bg);

		TextView txt_title = new TextView(context);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setTextColor(Color.BLACK);
		txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txt_title.setTypeface(Typeface.DEFAULT_BOLD);
		txt_title.setPadding(dp(15), dp(15), dp(15), 0);
		txt_title.setText("提示");
		layout.addView(txt_title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView txt_msg = new TextView(context);
		txt_msg.setGravity(Gravity.CENTER);
		txt_msg.setTextColor(Color.parseColor("#333333"));
		txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txt_msg.setPadding(dp(15), dp(10), dp(15), 0);
		txt_msg.setText("请至少关注4个分类");
		layout.addView(txt_msg, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#DDDDDD"));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lineParams.topMargin = dp(15);
		layout.addView(line, lineParams);

		btn_pos = new TextView(context);
		btn_pos.setGravity(Gravity.CENTER);
		btn_pos.setTextColor(Color.parseColor("#037BFF"));
		btn_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btn_pos.setTypeface(Typeface.DEFAULT_BOLD);
		btn_pos.setText("确定");
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(btn_pos, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return this;
	}

	public AlertChoseLittleDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertChoseLittleDialog setPositiveButton(String text, final View.OnClickListener listener) {
		btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}

	private int dp(float value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
