/*
 * Builds a horizontal bar of four equal-width tabs, each an icon above a label, entirely in code.
 * Tab clicks, initState and changeToFirstFragment all go through select, which repaints every tab
 * through setChecked and then notifies the listener. The constructor calls setChecked alone, so
 * tab 0 starts highlighted without a callback. Icons are oval drawables, filled for the checked
 * tab and outlined for the others.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.DensityUtil;

/**
 * 主页底部的四个标签: 推荐、关注、发现、我的(下标0到3)。
 * 点击标签时选中它并回调SelectedListener.onSelected(下标), 主页据此切换页面。
 */
public class ControlBar extends LinearLayout {
	private static final String[] TITLES = {"推荐", "关注", "发现", "我的"};

	/**
	 * Parallel to TITLES: index i means the same tab in all three arrays, which setChecked and
	 * getImageView rely on.
	 */
	private ImageView[] icons = new ImageView[TITLES.length];
	private TextView[] labels = new TextView[TITLES.length];
	private SelectedListener listener;

	public interface SelectedListener {
		void onSelected(int index);
	}

	public ControlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		for (int i = 0; i < TITLES.length; i++) {
			// A final copy is needed because the anonymous click listener captures it; the loop
			// variable itself cannot be captured.
			final int index = i;
			LinearLayout tab = new LinearLayout(context);
			tab.setOrientation(VERTICAL);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, dp(5), 0, dp(3));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});

			icons[i] = new ImageView(context);
			tab.addView(icons[i], new LayoutParams(dp(22), dp(22)));

			labels[i] = new TextView(context);
			labels[i].setGravity(Gravity.CENTER);
			labels[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			labels[i].setText(TITLES[i]);
			LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			labelParams.topMargin = dp(2);
			tab.addView(labels[i], labelParams);

			// Width 0 with weight 1 splits the bar evenly among the four tabs.
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		setChecked(0);
	}

	public void setOnSelectedListener(SelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始状态: 选中第一个标签
	 */
	public void initState() {
		select(0);
	}

	/**
	 * 切换到第一个标签(推荐)
	 */
	public void changeToFirstFragment() {
		select(0);
	}

	/**
	 * 关注标签的图标(关注动画的终点)
	 */
	public ImageView getImageView() {
		return icons[1];
	}

	private void select(int index) {
		setChecked(index);
		if (listener != null) {
			listener.onSelected(index);
		}
	}

	private void setChecked(int index) {
		int checkedColor = getResources().getColor(R.color.controlbar_green);
		int normalColor = getResources().getColor(R.color.control_bar_default);
		for (int i = 0; i < TITLES.length; i++) {
			int color = i == index ? checkedColor : normalColor;
			labels[i].setTextColor(color);
			// A fresh drawable per tab on every call, so tabs never share one drawable's mutable
			// state.
			GradientDrawable icon = new GradientDrawable();
			icon.setShape(GradientDrawable.OVAL);
			if (i == index) {
				icon.setColor(color);
			} else {
				// Color 0 is fully transparent, leaving only the 2 dp ring in the normal color.
				icon.setColor(0);
				icon.setStroke(dp(2), color);
			}
			icons[i].setImageDrawable(icon);
		}
	}

	private int dp(float value) {
		return DensityUtil.dip2px(getContext(), value);
	}
}
