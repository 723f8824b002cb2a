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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.http.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 图形验证码输入框: 同一天多次获取短信验证码时弹出。
 * 显示从account/vcode取得的验证码图片(type区分用途: 1注册/绑定手机, 2找回密码), 点击图片换一张。
 * 确定时把输入的验证码交给BtnClickListener, 对话框保持打开, 由调用方在请求成功后关闭;
 * 每次请求返回后调用方调用loadData()换一张新图片并清空输入。
 */
public class AlertCodeDialog {

	public interface BtnClickListener {
		void returnCode(String code);
	}

	private Context context;
	private int type;
	private Dialog dialog;
	private TextView txt_title;
	private EditText et_code;
	private ImageView iv_code;
	private TextView btn_neg;
	private TextView btn_pos;

	public AlertCodeDialog(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	public AlertCodeDialog builder() {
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
		layout.addView(txt_title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout codeRow = new LinearLayout(context);
		codeRow.setOrientation(LinearLayout.HORIZONTAL);
		codeRow.setGravity(Gravity.CENTER_VERTICAL);
		codeRow.setPadding(dp(15), dp(15), dp(15), 0);
		et_code = new EditText(context);
		et_code.setSingleLine(true);
		et_code.setHint("请输入验证码");
		et_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		codeRow.addView(et_code, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		iv_code = new ImageView(context);
		iv_code.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(dp(90), dp(36));
		codeParams.leftMargin = dp(10);
		codeRow.addView(iv_code, codeParams);
		layout.addView(codeRow, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView tv_hint = new TextView(context);
		tv_hint.setGravity(Gravity.RIGHT);
		tv_hint.setTextColor(Color.parseColor("#999999"));
		tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_hint.setPadding(dp(15), dp(5), dp(15), 0);
		tv_hint.setText("看不清? 点击图片换一张");
		layout.addView(tv_hint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#DDDDDD"));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lineParams.topMargin = dp(15);
		layout.addView(line, lineParams);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		btn_neg = makeButton("取消");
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
		loadData();
		return this;
	}

	/**
	 * 重新获取验证码图片并清空输入
	 */
	public void loadData() {
		et_code.setText("");
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		params.put("type", String.valueOf(type));
		// 时间戳使每次的地址不同, 图片不会取到缓存里的旧图
		params.put("t", String.valueOf(System.currentTimeMillis()));
		String url = UrlBuilder.getInstance().showUrl("account/vcode", params);
		ImageLoader.getInstance().displayImage(url, iv_code);
	}

	public AlertCodeDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertCodeDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 确定: 输入不为空时先调用listener, 再把验证码交给btnClickListener; 对话框不关闭。
	 */
	public AlertCodeDialog setPositiveButton(String text, final View.OnClickListener listener,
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

	public AlertCodeDialog setNegativeButton(String text, final View.OnClickListener listener) {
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
