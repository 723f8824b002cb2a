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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 邀请码输入框(首次登录后弹出)。
 * 确定时把输入的邀请码交给BtnClickListener, 对话框保持打开, 由调用方在提交返回后关闭;
 * 另一个按钮调用其监听后关闭; 右上角的关闭调用CloseListener后关闭。
 */
public class AlertInviteDialog {

	public interface BtnClickListener {
		void returnCode(String code);
	}

	public interface CloseListener {
		void close();
	}

	private Context context;
	private CloseListener closeListener;
	private Dialog dialog;
	private TextView txt_title;
	private EditText et_code;
	private TextView btn_neg;
	private TextView btn_pos;

	/**
	 * @param type 样式类型, 目前只有一种样式
	 */
	public AlertInviteDialog(Context context, int type) {
		this.context = context;
	}

	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public AlertInviteDialog builder() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		layout.setBackgroundDrawable(bg);

		txt_title = new TextView(context);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setTextColor(Color.BLACK);
		txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txt_title.setTypeface(Typeface.DEFAULT_BOLD);
		txt_title.setPadding(dp(15), dp(15), dp(15), 0);
		FrameLayout titleRow = new FrameLayout(context);
		titleRow.addView(txt_title, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView iv_close = new TextView(context);
		iv_close.setGravity(Gravity.CENTER);
		iv_close.setTextColor(Color.parseColor("#999999"));
		iv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		iv_close.setText("×");
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeListener != null) {
					closeListener.close();
				}
				dialog.dismiss();
			}
		});
		titleRow.addView(iv_close, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.TOP | Gravity.RIGHT));
		layout.addView(titleRow, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		et_code = new EditText(context);
		et_code.setSingleLine(true);
		et_code.setHint("请输入邀请码");
		et_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		codeParams.leftMargin = dp(15);
		codeParams.rightMargin = dp(15);
		codeParams.topMargin = dp(15);
		layout.addView(et_code, codeParams);

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#DDDDDD"));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lineParams.topMargin = dp(15);
		layout.addView(line, lineParams);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		btn_neg = makeButton("跳过");
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		buttons.addView(btn_neg, new LinearLayout.LayoutParams(0, dp(45), 1));
		View line_btn = new View(context);
		line_btn.setBackgroundColor(Color.parseColor("#DDDDDD"));
		buttons.addView(line_btn, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		btn_pos = makeButton("确定");
		btn_pos.setTypeface(Typeface.DEFAULT_BOLD);
		buttons.addView(btn_pos, new LinearLayout.LayoutParams(0, dp(45), 1));
		layout.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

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

	public AlertInviteDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertInviteDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 确定: 输入不为空时先调用listener, 再把邀请码交给btnClickListener; 对话框不关闭。
	 */
	public AlertInviteDialog setPositiveButton(String text, final View.OnClickListener listener,
			final BtnClickListener btnClickListener) {
		btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = et_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					return;
				}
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

	public AlertInviteDialog setNegativeButton(String text, final View.OnClickListener listener) {
		btn_neg.setText(TextUtils.isEmpty(text) ? "跳过" : text);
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
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.parseColor("#037BFF"));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setText(text);
		return button;
	}

	private int dp(float value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
