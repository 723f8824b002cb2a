/*
 * Builds and shows a small centred dialog with no title: an empty icon view above an optional line
 * of text. show() returns the dialog already visible, with the given cancel behaviour applied.
 */
package com.welvano.android.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;

/**
 * 屏幕中间的提示框：上面一个图标（R.id.spinnerImageView，HUDHelper 设成对勾或警告），下面一行文字。
 * show 的参数与 ProgressDialog.show 对应。
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This is 16 dp of padding in pixels: at density 2.0 it is 32 px, and the cast drops any
		// fraction.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		ImageView imageView = new ImageView(context);
		// The fixed id lets callers find this ImageView in the returned dialog to set its image.
		imageView.setId(R.id.spinnerImageView);
		layout.addView(imageView);
		// A null or empty message adds no text view, leaving only the icon.
		if (message != null && message.length() > 0) {
			TextView textView = new TextView(context);
			textView.setText(message);
			textView.setGravity(Gravity.CENTER);
			layout.addView(textView);
		}
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		return dialog;
	}
}
