/*
 * Captcha variant of AlertInputDialog. addInput places the input and a tappable code image side by
 * side, and loadData fetches a fresh image into that view while clearing the input. builder()
 * calls loadData only after super.builder(), because et_code and iv_code exist only once the
 * parent has run addInput.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
public class AlertCodeDialog extends AlertInputDialog {

	/**
	 * Sent as the type parameter of every image request made by loadData.
	 */
	private int type;
	private ImageView iv_code;

	public AlertCodeDialog(Context context, int type) {
		super(context, "请输入验证码", "取消");
		this.type = type;
	}

	@Override
	public AlertCodeDialog builder() {
		super.builder();
		loadData();
		return this;
	}

	@Override
	protected void addInput(LinearLayout layout, EditText input) {
		LinearLayout codeRow = new LinearLayout(context);
		codeRow.setOrientation(LinearLayout.HORIZONTAL);
		codeRow.setGravity(Gravity.CENTER_VERTICAL);
		codeRow.setPadding(dp(15), dp(15), dp(15), 0);
		// Zero width with weight 1 lets the input take whatever width remains after the image and
		// its left margin.
		codeRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		iv_code = new ImageView(context);
		iv_code.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image requests a new one and also clears what was typed.
				loadData();
			}
		});
		LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(dp(90), dp(36));
		codeParams.leftMargin = dp(10);
		codeRow.addView(iv_code, codeParams);
		layout.addView(codeRow, DialogParts.fullWidth());

		TextView tv_hint = new TextView(context);
		tv_hint.setGravity(Gravity.RIGHT);
		tv_hint.setTextColor(Color.parseColor("#999999"));
		tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv_hint.setPadding(dp(15), dp(5), dp(15), 0);
		tv_hint.setText("看不清? 点击图片换一张");
		layout.addView(tv_hint, DialogParts.fullWidth());
	}

	/**
	 * 重新获取验证码图片并清空输入
	 */
	public void loadData() {
		et_code.setText("");
		Map<String, String> params = new HashMap<String, String>();
		// Defaults are copied first so that the type and t values written after them override any
		// default with the same key.
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		params.put("type", String.valueOf(type));
		// 时间戳使每次的地址不同, 图片不会取到缓存里的旧图
		params.put("t", String.valueOf(System.currentTimeMillis()));
		String url = UrlBuilder.getInstance().showUrl("account/vcode", params);
		// Universal Image Loader loads the image at this address into iv_code.
		ImageLoader.getInstance().displayImage(url, iv_code);
	}
}
