/*
 * Builds a centred profile dialog showing an avatar loaded with Universal Image Loader, a bold
 * name and a scrollable description. Calls must follow the builder order: builder creates the
 * views and the Dialog, while setMsg, setCancelable and show all use those fields, so calling any
 * of them before builder fails on a null field. setMsg and setCancelable return this for chaining.
 */
package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.utils.DensityUtil;

/**
 * 直播间主播(医生)信息面板: 头像、姓名和简介。
 */
public class DoctorDialog {
	private Context context;
	private Dialog dialog;
	private CircularImage iv_head;
	private TextView tv_name;
	private TextView tv_description;

	/**
	 * 医生面板上的操作回调
	 */
	public interface callBackListener {
		void clickCancelAttention();
	}

	public DoctorDialog(Context context) {
		this.context = context;
	}

	public DoctorDialog builder() {
		LinearLayout layout = DialogParts.card(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(dp(20), dp(20), dp(20), dp(20));

		iv_head = new CircularImage(context);
		layout.addView(iv_head, new LinearLayout.LayoutParams(dp(70), dp(70)));

		tv_name = new TextView(context);
		tv_name.setGravity(Gravity.CENTER);
		tv_name.setTextColor(Color.BLACK);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv_name.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		nameParams.topMargin = dp(10);
		layout.addView(tv_name, nameParams);

		// The description sits in a ScrollView so that text taller than the available space can be
		// scrolled within the panel.
		ScrollView scroll = new ScrollView(context);
		tv_description = new TextView(context);
		tv_description.setTextColor(Color.parseColor("#666666"));
		tv_description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Adds 3 dp of extra space between lines, with a line-height multiplier of 1.
		tv_description.setLineSpacing(dp(3), 1f);
		scroll.addView(tv_description);
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		descParams.topMargin = dp(10);
		layout.addView(scroll, descParams);

		// Uses the default dialog width of 85% of the screen.
		dialog = DialogParts.dialog(context, layout);
		return this;
	}

	/**
	 * @param imageurl    头像地址
	 * @param name        姓名
	 * @param description 简介
	 */
	public DoctorDialog setMsg(String imageurl, String name, String description) {
		// The avatar loads asynchronously into the circular view, while name and description are
		// set at once.
		ImageLoader.getInstance().displayImage(imageurl, iv_head);
		tv_name.setText(name);
		tv_description.setText(description);
		return this;
	}

	public DoctorDialog setCancelable(boolean cancel) {
		// Both flags take the same value, so back-key and outside-tap dismissal are enabled or
		// disabled together.
		dialog.setCancelable(cancel);
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private int dp(float value) {
		return DensityUtil.dip2px(context, value);
	}
}
