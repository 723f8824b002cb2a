/*
 * Two-panel questionnaire dialog built in builder(), which must run before setCancelable or
 * show(). The first panel records sex through selectSex and age through a WheelView; the second
 * panel collects free text. sex and age are fields updated by the click and wheel listeners and
 * read when 下一步 is tapped. That button reports them, hides the first panel and shows the second,
 * with no way back. 完成 reports the trimmed text and closes the dialog.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.utils.DensityUtil;

import java.util.ArrayList;

/**
 * 首次进入首页时的健康档案弹框, 分两步:
 * 第一步选性别(0男 1女)和年龄, "下一步"时回调listenbase;
 * 第二步填写关注的健康问题, "完成"时回调listenattention并关闭。
 */
public class AlertHealthDialog {

	public interface UpdateListener {
		void listenbase(int sex, int age);

		void listenattention(String trim);
	}

	/**
	 * Shared by the action buttons, the selected-choice fill and the choice borders.
	 */
	private static final int GREEN = Color.parseColor("#2BB673");
	/**
	 * Used both as the starting value of the age field and, minus one, as the wheel's starting
	 * index.
	 */
	private static final int DEFAULT_AGE = 30;

	private Context context;
	private Dialog dialog;
	private LinearLayout ll_base;
	private LinearLayout ll_attention;
	private TextView tv_man;
	private TextView tv_woman;
	private EditText et_attention;
	/**
	 * 0 means 男 and 1 means 女. It starts at 0 to match the selectSex(0) call in builder().
	 */
	private int sex = 0;
	private int age = DEFAULT_AGE;
	private UpdateListener listener;

	public AlertHealthDialog(Context context) {
		this.context = context;
	}

	public AlertHealthDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp(15), dp(15), dp(15), dp(15));
		// A strokeless white card; round() skips the border when strokeColor is 0.
		root.setBackgroundDrawable(round(Color.WHITE, 0));

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setText("完善健康档案");
		root.addView(title, matchWrap());

		// 第一步: 性别和年龄
		ll_base = new LinearLayout(context);
		ll_base.setOrientation(LinearLayout.VERTICAL);
		ll_base.addView(label("性别"), matchWrap());
		LinearLayout sexRow = new LinearLayout(context);
		sexRow.setOrientation(LinearLayout.HORIZONTAL);
		tv_man = choice("男");
		tv_woman = choice("女");
		tv_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSex(0);
			}
		});
		tv_woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSex(1);
			}
		});
		LinearLayout.LayoutParams manParams = new LinearLayout.LayoutParams(0, dp(36), 1);
		manParams.rightMargin = dp(10);
		sexRow.addView(tv_man, manParams);
		sexRow.addView(tv_woman, new LinearLayout.LayoutParams(0, dp(36), 1));
		ll_base.addView(sexRow, matchWrap());
		ll_base.addView(label("年龄"), matchWrap());
		ArrayList<String> ages = new ArrayList<String>();
		// Ages run from 1 to 100, so the item at index i is the string of i + 1.
		for (int i = 1; i <= 100; i++) {
			ages.add(String.valueOf(i));
		}
		WheelView wheelView = new WheelView(context);
		wheelView.setOffset(1);
		wheelView.setItems(ages);
		// Index 29 is the item "30", which matches the age field's starting value without waiting
		// for a wheel callback.
		wheelView.setSeletion(DEFAULT_AGE - 1);
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Every item is a digit string built above, so parseInt only ever receives numbers
				// from 1 to 100.
				age = Integer.parseInt(item);
			}
		});
		ll_base.addView(wheelView, matchWrap());
		TextView btn_next = button("下一步");
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Reports the values held at tap time. If the wheel was never moved, age is
					// still 30.
					listener.listenbase(sex, age);
				}
				// ll_attention is assigned later in builder(). A click can only happen after
				// builder() returns, so the field is set by then.
				ll_base.setVisibility(View.GONE);
				ll_attention.setVisibility(View.VISIBLE);
			}
		});
		ll_base.addView(btn_next, buttonParams());
		root.addView(ll_base, matchWrap());
		// Called once both choice views exist, to style them initially with 男 selected.
		selectSex(0);

		// 第二步: 关注的健康问题
		ll_attention = new LinearLayout(context);
		ll_attention.setOrientation(LinearLayout.VERTICAL);
		ll_attention.setVisibility(View.GONE);
		ll_attention.addView(label("您关注哪些健康问题?"), matchWrap());
		et_attention = new EditText(context);
		et_attention.setGravity(Gravity.TOP | Gravity.LEFT);
		et_attention.setMinLines(3);
		et_attention.setHint("如: 高血压、糖尿病");
		et_attention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		ll_attention.addView(et_attention, matchWrap());
		TextView btn_done = button("完成");
		btn_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The text is trimmed and may be empty; the listener is called either way
					// before the dialog closes.
					listener.listenattention(et_attention.getText().toString().trim());
				}
				dialog.dismiss();
			}
		});
		ll_attention.addView(btn_done, buttonParams());
		root.addView(ll_attention, matchWrap());

		dialog = DialogParts.dialog(context, root);
		return this;
	}

	/**
	 * Only stores the UpdateListener. Both buttons read it at tap time, so it can be set before or
	 * after builder().
	 */
	public AlertHealthDialog setPositiveButton(UpdateListener listener) {
		this.listener = listener;
		return this;
	}

	public AlertHealthDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private void selectSex(int sex) {
		this.sex = sex;
		// Both choices are restyled on every call, so exactly one looks selected.
		style(tv_man, sex == 0);
		style(tv_woman, sex == 1);
	}

	private void style(TextView view, boolean selected) {
		// The selected choice gets a green fill with white text; the unselected one gets a white
		// fill with green text. Both keep a green border.
		view.setTextColor(selected ? Color.WHITE : GREEN);
		view.setBackgroundDrawable(round(selected ? GREEN : Color.WHITE, GREEN));
	}

	private TextView label(String text) {
		TextView label = new TextView(context);
		label.setTextColor(Color.parseColor("#333333"));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		label.setPadding(0, dp(12), 0, dp(6));
		label.setText(text);
		return label;
	}

	private TextView choice(String text) {
		TextView choice = new TextView(context);
		choice.setGravity(Gravity.CENTER);
		choice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		choice.setText(text);
		return choice;
	}

	private TextView button(String text) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setText(text);
		button.setBackgroundDrawable(round(GREEN, 0));
		return button;
	}

	private LinearLayout.LayoutParams buttonParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(42));
		params.topMargin = dp(15);
		return params;
	}

	private LinearLayout.LayoutParams matchWrap() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private GradientDrawable round(int color, int strokeColor) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setCornerRadius(dp(6));
		// A strokeColor of 0 means no border, so a border whose color int is 0 cannot be
		// requested.
		if (strokeColor != 0) {
			bg.setStroke(dp(1), strokeColor);
		}
		return bg;
	}

	private int dp(float value) {
		return DensityUtil.dip2px(context, value);
	}
}
