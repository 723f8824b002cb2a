/*
 * Base for single-input dialogs. builder() builds the title, input, divider and two buttons from
 * DialogParts, calling the titleRow and addInput hooks along the way, and must run before any
 * setter or show(). Confirming hands the trimmed input to the caller and leaves the dialog open,
 * so the caller decides when to call dismiss().
 */
package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入一个码的提示框(图形验证码AlertCodeDialog、邀请码AlertInviteDialog): 标题、输入框和两个按钮。
 * 确定时把输入的码交给BtnClickListener, 对话框保持打开, 由调用方在请求返回后关闭;
 * 另一个按钮调用其监听后关闭。
 */
public abstract class AlertInputDialog {

	public interface BtnClickListener {
		void returnCode(String code);
	}

	protected Context context;
	protected Dialog dialog;
	/**
	 * Protected so that subclasses can read or clear the input, as the code dialog does when
	 * reloading.
	 */
	protected EditText et_code;
	private TextView txt_title;
	private TextView btn_neg;
	private TextView btn_pos;
	private final String hint;
	private final String negText;

	/**
	 * @param hint 输入框的提示文字
	 * @param negText 左边按钮的默认文字
	 */
	protected AlertInputDialog(Context context, String hint, String negText) {
		this.context = context;
		this.hint = hint;
		this.negText = negText;
	}

	public AlertInputDialog builder() {
		LinearLayout layout = DialogParts.card(context);

		txt_title = DialogParts.title(context);
		layout.addView(titleRow(txt_title), DialogParts.fullWidth());

		et_code = new EditText(context);
		et_code.setSingleLine(true);
		et_code.setHint(hint);
		et_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The subclass hook runs before the dialog exists, so addInput must not touch dialog.
		addInput(layout, et_code);

		DialogParts.addLine(layout);

		// Until setNegativeButton is called, this button only dismisses. btn_pos gets no click
		// handler here, so the confirm button acts only after setPositiveButton.
		btn_neg = makeButton(negText);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_pos = makeButton("确定");
		DialogParts.addButtons(layout, btn_neg, btn_pos);

		dialog = DialogParts.dialog(context, layout);
		return this;
	}

	/** 标题所在的一行, 默认只有标题 */
	protected View titleRow(TextView title) {
		return title;
	}

	/** 把输入框(和它旁边的部件)放到标题下方 */
	protected abstract void addInput(LinearLayout layout, EditText input);

	public AlertInputDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertInputDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 确定: 输入不为空时先调用listener, 再把输入的码交给btnClickListener; 对话框不关闭。
	 */
	public AlertInputDialog setPositiveButton(String text, final View.OnClickListener listener,
			final BtnClickListener btnClickListener) {
		btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = et_code.getText().toString().trim();
				// Blank or whitespace-only input is ignored: neither listener runs and the dialog
				// stays open.
				if (TextUtils.isEmpty(code)) {
					return;
				}
				// The plain listener runs before the code is delivered. For example, typing "ab12
				// " delivers "ab12" to returnCode.
				if (listener != null) {
					listener.onClick(v);
				}
				if (btnClickListener != null) {
					btnClickListener.returnCode(code);
				}
			}
		});
		return this;
	}

	public AlertInputDialog setNegativeButton(String text, final View.OnClickListener listener) {
		// Empty or null text falls back to the negText given to the constructor.
		btn_neg.setText(TextUtils.isEmpty(text) ? negText : text);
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
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private TextView makeButton(String text) {
		TextView button = DialogParts.button(context);
		button.setText(text);
		return button;
	}

	protected int dp(float value) {
		return DialogParts.dp(context, value);
	}
}
