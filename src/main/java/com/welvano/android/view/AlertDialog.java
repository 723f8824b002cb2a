/*
 * Card dialog assembled from DialogParts with every part hidden at first. builder() creates the
 * views and the Dialog, the setters fill in text and record flags, and show() reads those flags
 * through setLayout to decide what becomes visible. Because visibility is settled only at show(),
 * the setters can be called in any order after builder(), but not before it.
 */
package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 仿iOS的提示框: 标题、内容和一到两个按钮。
 * 用法: new AlertDialog(ctx).builder().setTitle(..).setMsg(..).setPositiveButton(..)
 * .setNegativeButton(..).setCancelable(..).show();
 * A button click calls its listener and then closes the dialog.
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private TextView btn_neg;
	/** 确认按钮; 删除/取消关注等确认框把它染成红色 */
	protected TextView btn_pos;
	/**
	 * The view returned by DialogParts.addButtons, shown only when both buttons are.
	 */
	private View line_btn;
	/**
	 * Each flag is set by its matching setter and read only in setLayout.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		LinearLayout layout = DialogParts.card(context);

		txt_title = DialogParts.title(context);
		txt_title.setVisibility(View.GONE);
		layout.addView(txt_title, DialogParts.fullWidth());

		txt_msg = DialogParts.message(context);
		txt_msg.setVisibility(View.GONE);
		layout.addView(txt_msg, DialogParts.fullWidth());

		DialogParts.addLine(layout);

		btn_neg = makeButton();
		btn_neg.setVisibility(View.GONE);
		btn_pos = makeButton();
		btn_pos.setVisibility(View.GONE);
		line_btn = DialogParts.addButtons(layout, btn_neg, btn_pos);
		line_btn.setVisibility(View.GONE);

		dialog = DialogParts.dialog(context, layout);
		return this;
	}

	public AlertDialog setTitle(String title) {
		showTitle = true;
		// An empty or null title becomes 标题, so calling setTitle always produces a visible title.
		txt_title.setText(TextUtils.isEmpty(title) ? "标题" : title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = true;
		txt_msg.setText(TextUtils.isEmpty(msg) ? "内容" : msg);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		// Replaces any earlier click handler. The listener runs first and then the dialog closes;
		// a null listener only closes it.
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

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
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
		setLayout();
		dialog.show();
	}

	/**
	 * With neither title nor message a default title shows; with no button a single "确定" closes
	 * the dialog.
	 */
	private void setLayout() {
		// Views are only ever made visible here, never hidden again. For example, calling only
		// setMsg leaves the title hidden and shows the message; with neither setter called, 提示
		// shows as the title.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}
		// This branch runs only when neither button setter was called, so giving btn_pos a plain
		// dismiss handler replaces no caller listener.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
		}
		if (showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
		}
		// The separator appears only when there are two buttons; with just the positive button it
		// stays hidden.
		if (showPosBtn && showNegBtn) {
			line_btn.setVisibility(View.VISIBLE);
		}
	}

	private TextView makeButton() {
		TextView button = DialogParts.button(context);
		button.setClickable(true);
		return button;
	}
}
