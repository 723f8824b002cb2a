/*
 * Fixed-text prompt assembled from DialogParts. builder() builds a card with title, message,
 * divider and one bold button, then wraps it in a Dialog. It must therefore run before
 * setCancelable, setPositiveButton or show(). Without setPositiveButton, the button only
 * dismisses.
 */
package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 漫画分类关注太少时的提示框: 固定的提示文字和一个按钮(部件见DialogParts)。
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
		LinearLayout layout = DialogParts.card(context);

		TextView txt_title = DialogParts.title(context);
		txt_title.setText("提示");
		layout.addView(txt_title, DialogParts.fullWidth());

		TextView txt_msg = DialogParts.message(context);
		txt_msg.setText("请至少关注4个分类");
		layout.addView(txt_msg, DialogParts.fullWidth());

		DialogParts.addLine(layout);

		btn_pos = DialogParts.button(context);
		btn_pos.setTypeface(Typeface.DEFAULT_BOLD);
		btn_pos.setText("确定");
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(btn_pos, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DialogParts.dp(context, 45)));

		dialog = DialogParts.dialog(context, layout);
		return this;
	}

	public AlertChoseLittleDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertChoseLittleDialog setPositiveButton(String text, final View.OnClickListener listener) {
		// Empty or null text falls back to 确定. The new click handler replaces the dismiss-only one
		// set in builder().
		btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs before the dialog closes, and a null listener still
				// closes it.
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
}
