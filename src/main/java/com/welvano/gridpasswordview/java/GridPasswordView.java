/*
 * Draws six cells in a bordered row and routes all typing through a 1-pixel transparent EditText
 * placed first in the row; that field's text is the only stored password. Every text change
 * redraws the cells from that text and then notifies the listener. A tap on the row or on any cell
 * focuses the hidden field and asks for the soft keyboard. The visibility setting and the input
 * type change only how characters are drawn and which keyboard appears, not the stored text.
 */
package com.welvano.gridpasswordview.java;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 格子密码框: 一排6个格子, 每格显示一个输入的字符(不可见时显示圆点)。
 * 点击任意格子弹出键盘; 输入由一个看不见的输入框接收, 每次改变回调onChanged(当前全部输入),
 * 输满6位时再回调onMaxLength。
 */
public class GridPasswordView extends LinearLayout implements PasswordView {
	private static final int PASSWORD_LENGTH = 6;
	/**
	 * Drawn in place of each typed character while visibility is off.
	 */
	private static final String PASSWORD_TRANSFORMATION = "●";

	private EditText inputView;
	private TextView[] cells;
	/**
	 * Starts hidden, so cells show dots until setPasswordVisibility(true) or a toggle.
	 */
	private boolean passwordVisibility = false;
	private OnPasswordChangedListener listener;

	/**
	 * 密码改变时的回调
	 */
	public interface OnPasswordChangedListener {
		/**
		 * 输入或删除时调用
		 */
		void onChanged(String psw);

		/**
		 * 输满时调用
		 */
		void onMaxLength(String psw);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		float density = getResources().getDisplayMetrics().density;
		int lineColor = Color.parseColor("#CCCCCC");
		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE);
		border.setCornerRadius(3 * density);
		// Stroke width is at least one pixel; at density 0.75 the cast alone would give 0 and the
		// border would vanish.
		border.setStroke((int) Math.max(1, density), lineColor);
		setBackgroundDrawable(border);

		// 接收输入的输入框, 大小为1像素且透明
		inputView = new EditText(context);
		inputView.setBackgroundDrawable(null);
		inputView.setTextColor(Color.TRANSPARENT);
		inputView.setCursorVisible(false);
		inputView.setPadding(0, 0, 0, 0);
		// LengthFilter cuts text at six characters, for typing, pasting and setText alike, so
		// psw.length() never exceeds PASSWORD_LENGTH.
		inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cells are redrawn before the listener runs, so a listener that reads this view
				// sees the new state.
				refreshCells();
				String psw = s.toString();
				if (listener != null) {
					listener.onChanged(psw);
					// onMaxLength fires each time a change leaves exactly six characters: deleting
					// to five and typing again fires it again, as does setPassword with a
					// six-character string.
					if (psw.length() == PASSWORD_LENGTH) {
						listener.onMaxLength(psw);
					}
				}
			}
		});
		// A 1x1 size keeps the field in the view tree and able to take focus and input while it
		// takes almost no space.
		addView(inputView, new LayoutParams(1, 1));

		cells = new TextView[PASSWORD_LENGTH];
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// A divider goes before every cell except the first, giving five dividers for six
			// cells.
			if (i > 0) {
				View divider = new View(context);
				divider.setBackgroundColor(lineColor);
				addView(divider, new LayoutParams((int) Math.max(1, density), LayoutParams.MATCH_PARENT));
			}
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.parseColor("#333333"));
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			cells[i] = cell;
			// Width 0 with weight 1 shares the space left after the input field and dividers
			// equally among the six cells.
			addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				forceInputViewGetFocus();
			}
		});
		for (TextView cell : cells) {
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					forceInputViewGetFocus();
				}
			});
		}
	}

	private void forceInputViewGetFocus() {
		// Focusable flags are set before requestFocus because requestFocus has no effect on a view
		// that cannot take focus.
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		inputView.requestFocus();
		// The caret goes to the end so new digits append and backspace removes the last one.
		inputView.setSelection(inputView.getText().length());
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may not show
			// it.
			imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private void refreshCells() {
		String psw = inputView.getText().toString();
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// Cell i shows character i when that character exists; for example, with "123" hidden,
			// cells 0 to 2 show dots and cells 3 to 5 are cleared.
			if (i < psw.length()) {
				cells[i].setText(passwordVisibility ? String.valueOf(psw.charAt(i)) : PASSWORD_TRANSFORMATION);
			} else {
				cells[i].setText("");
			}
		}
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
		this.listener = onPasswordChangedListener;
	}

	@Override
	public void setPassword(String password) {
		// This goes through the text watcher, so it redraws the cells and calls the listener just
		// like typing, and the six-character filter applies.
		inputView.setText(password);
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!passwordVisibility);
	}

	@Override
	public void setPasswordVisibility(boolean passwordVisible) {
		this.passwordVisibility = passwordVisible;
		// A redraw is needed because visibility changes only how the existing characters are
		// displayed.
		refreshCells();
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		int inputType;
		switch (passwordType) {
			case TEXT:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
				break;
			case TEXTVISIBLE:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
				break;
			case TEXTWEB:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
				break;
			case NUMBER:
			// NUMBER, and any value without its own case, uses the numeric password keyboard, the
			// same type set in init.
			default:
				inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
				break;
		}
		inputView.setInputType(inputType);
	}

	@Override
	public void clearPassword() {
		// Clearing triggers the watcher, so all cells empty out and onChanged receives an empty
		// string.
		inputView.setText("");
	}

	@Override
	public String getPassWord() {
		return inputView.getText().toString();
	}
}
