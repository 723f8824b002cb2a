/*
 * Notice dialog built in code by builder(); every setter writes to a view that builder() creates.
 * So builder() comes first, then any setters in any order, then show(). The optional parts (image,
 * number, description, divider) start hidden, and their setters decide their visibility. The title
 * and content rows are always laid out, even when left empty, so their margins always take space.
 */
package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.utils.DensityUtil;

/**
 * 获得鲜花/任务完成等提示框: 顶部图片(可叠加数量)、标题、内容、说明和一个前往按钮。
 * The button calls its listener and then closes the dialog.
 */
public class AlertScoreDialog {
	private Context context;
	private Dialog dialog;
	private ImageView iv_img;
	private TextView tv_num;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_desc;
	private View line;
	private TextView btn_go;

	public AlertScoreDialog(Context context) {
		this.context = context;
	}

	public AlertScoreDialog builder() {
		LinearLayout layout = DialogParts.card(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 图片和叠加在图片上的数量
		FrameLayout imageLayout = new FrameLayout(context);
		// Hidden until setImg or setNetImg is called. Its height is fixed at 120dp, and
		// adjustViewBounds lets the width follow the picture's aspect ratio.
		iv_img = new ImageView(context);
		iv_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv_img.setAdjustViewBounds(true);
		iv_img.setVisibility(View.GONE);
		imageLayout.addView(iv_img, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, dp(120), Gravity.CENTER));
		// Centered in the same FrameLayout as the image, so the number is drawn over the picture.
		tv_num = new TextView(context);
		tv_num.setTextColor(Color.WHITE);
		tv_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		tv_num.setTypeface(Typeface.DEFAULT_BOLD);
		tv_num.setVisibility(View.GONE);
		imageLayout.addView(tv_num, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imageParams.topMargin = dp(15);
		layout.addView(imageLayout, imageParams);

		tv_title = makeText(18, Color.BLACK);
		tv_title.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(tv_title, textParams(dp(12)));
		tv_content = makeText(15, Color.parseColor("#333333"));
		layout.addView(tv_content, textParams(dp(8)));
		tv_desc = makeText(13, Color.parseColor("#999999"));
		tv_desc.setVisibility(View.GONE);
		layout.addView(tv_desc, textParams(dp(5)));

		// A 1px rule, not 1dp, because the height below is passed without dp().
		line = new View(context);
		line.setBackgroundColor(Color.parseColor("#DDDDDD"));
		line.setVisibility(View.GONE);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lineParams.topMargin = dp(15);
		layout.addView(line, lineParams);

		btn_go = new TextView(context);
		btn_go.setGravity(Gravity.CENTER);
		btn_go.setTextColor(Color.parseColor("#2BB673"));
		btn_go.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Default handler that only dismisses; setPositiveButton replaces it.
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams goParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
		goParams.topMargin = dp(5);
		layout.addView(btn_go, goParams);

		dialog = DialogParts.dialog(context, layout, 0.8);
		return this;
	}

	public AlertScoreDialog setTitle(String title) {
		tv_title.setText(title);
		return this;
	}

	public AlertScoreDialog setContent(String content) {
		tv_content.setText(content);
		return this;
	}

	public AlertScoreDialog setDesc(String desc) {
		tv_desc.setText(desc);
		// Empty or null text hides the row so it leaves no gap; for example, setDesc("") after
		// setDesc("x") hides it again.
		tv_desc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
		return this;
	}

	/**
	 * 按钮上方是否显示分割线
	 */
	public AlertScoreDialog isShowLine(boolean show) {
		line.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public AlertScoreDialog setGotext(String text) {
		btn_go.setText(text);
		return this;
	}

	public AlertScoreDialog setImg(int resId) {
		iv_img.setImageResource(resId);
		// The image becomes visible once a resource is given, and no setter here hides it again.
		iv_img.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertScoreDialog setNetImg(String url) {
		iv_img.setVisibility(View.VISIBLE);
		// Made visible before the load starts, so the 120dp slot is reserved while Universal Image
		// Loader fetches the picture in the background.
		ImageLoader.getInstance().displayImage(url, iv_img);
		return this;
	}

	/**
	 * 图片上显示的鲜花数量
	 */
	public AlertScoreDialog setNum(String num) {
		tv_num.setText(num);
		// Same rule as setDesc: empty or null text hides the overlay.
		tv_num.setVisibility(TextUtils.isEmpty(num) ? View.GONE : View.VISIBLE);
		return this;
	}

	public AlertScoreDialog setPositiveButton(final View.OnClickListener listener) {
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener leaves only the dismissal.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertScoreDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Shared style for the three text rows: centered, with 15dp side padding so long text wraps
	 * away from the card's edges.
	 */
	private TextView makeText(int sp, int color) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(color);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setPadding(dp(15), 0, dp(15), 0);
		return textView;
	}

	/**
	 * Full-width rows let the centered gravity center text across the whole card; only the top
	 * margin differs from row to row.
	 */
	private LinearLayout.LayoutParams textParams(int topMargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = topMargin;
		return params;
	}

	private int dp(float value) {
		return DensityUtil.dip2px(context, value);
	}
}
