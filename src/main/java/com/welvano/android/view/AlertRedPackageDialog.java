/*
 * Red-envelope popup assembled in code. builder() creates the card, the round open button and a
 * close mark, then wraps them in a dialog. The setters and show() work on objects that builder()
 * creates, so builder() must be called first. The open button's first click handler only
 * dismisses; setPositiveButton swaps it for one that runs the caller's listener and then
 * dismisses.
 */
package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.utils.DensityUtil;

/**
 * 首页红包弹框: 红色卡片、"拆"按钮和右上角的关闭。
 * The open button calls its listener and then closes the dialog; the close mark only closes it.
 */
public class AlertRedPackageDialog {
	private Context context;
	private Dialog dialog;
	/**
	 * Kept as a field so setPositiveButton can replace the click handler set in builder().
	 */
	private TextView btn_open;

	public AlertRedPackageDialog(Context context) {
		this.context = context;
	}

	public AlertRedPackageDialog builder() {
		// A FrameLayout so the close mark can sit over the card's top-right corner instead of
		// taking a row of its own.
		FrameLayout root = new FrameLayout(context);

		LinearLayout card = new LinearLayout(context);
		card.setOrientation(LinearLayout.VERTICAL);
		card.setGravity(Gravity.CENTER_HORIZONTAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#E2483D"));
		bg.setCornerRadius(dp(10));
		card.setBackgroundDrawable(bg);
		card.setPadding(dp(20), dp(40), dp(20), dp(30));

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#FFE3A0"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setText("恭喜您获得一个红包");
		card.addView(title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		btn_open = new TextView(context);
		btn_open.setGravity(Gravity.CENTER);
		btn_open.setTextColor(Color.parseColor("#E2483D"));
		btn_open.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		btn_open.setTypeface(Typeface.DEFAULT_BOLD);
		btn_open.setText("拆");
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.parseColor("#FFD36B"));
		btn_open.setBackgroundDrawable(circle);
		// Default handler, used when setPositiveButton is never called.
		btn_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Equal width and height make the oval background a circle.
		LinearLayout.LayoutParams openParams = new LinearLayout.LayoutParams(dp(80), dp(80));
		openParams.topMargin = dp(40);
		card.addView(btn_open, openParams);

		root.addView(card, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView close = new TextView(context);
		close.setGravity(Gravity.CENTER);
		close.setTextColor(Color.WHITE);
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		close.setText("×");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(close, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.TOP | Gravity.RIGHT));

		// Assigned last, after every view is in place; the click handlers read this field only
		// when clicked, by which time it is set.
		dialog = DialogParts.dialog(context, root, 0.75);
		return this;
	}

	public AlertRedPackageDialog setPositiveButton(final View.OnClickListener listener) {
		btn_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed and leaves only the dismissal.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertRedPackageDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Converts dp to pixels for this dialog's context through DensityUtil.
	 */
	private int dp(float value) {
		return DensityUtil.dip2px(context, value);
	}
}
