/*
 * Builds one marquee row per ComplexItemEntity for the marquee library's factory: a green-bordered
 * category label on the left and a single-line, end-ellipsized title to its right. Sizes in dp are
 * turned into pixels by multiplying by the screen density. The title is placed relative to the
 * label through a view id, so each row is a self-contained RelativeLayout.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.welvano.android.bean.ComplexItemEntity;

/**
 * 首页焦点列表的跑马灯: 每条左边是描边的分类名(catename), 右边是标题。
 */
public class ComplexViewMF extends MarqueeFactory<RelativeLayout, ComplexItemEntity> {

	public ComplexViewMF(Context context) {
		super(context);
	}

	@Override
	protected RelativeLayout generateMarqueeItemView(ComplexItemEntity data) {
		float density = mContext.getResources().getDisplayMetrics().density;
		RelativeLayout layout = new RelativeLayout(mContext);

		TextView tv_cate = new TextView(mContext);
		// The title's RIGHT_OF rule looks this id up, and it only has to be unique inside this
		// row's RelativeLayout, so a framework id serves.
		tv_cate.setId(android.R.id.text1);
		tv_cate.setSingleLine(true);
		tv_cate.setGravity(Gravity.CENTER);
		tv_cate.setTextColor(Color.parseColor("#2BB673"));
		tv_cate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		int h = (int) (4 * density);
		tv_cate.setPadding(h, 0, h, 0);
		GradientDrawable border = new GradientDrawable();
		border.setCornerRadius(2 * density);
		// The stroke is density pixels wide but never under 1 px, so at density 0.75 the border is
		// still drawn 1 px wide.
		border.setStroke((int) Math.max(1, density), Color.parseColor("#2BB673"));
		tv_cate.setBackgroundDrawable(border);
		tv_cate.setText(data.catename);
		RelativeLayout.LayoutParams cateParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cateParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(tv_cate, cateParams);

		TextView tv_title = new TextView(mContext);
		tv_title.setSingleLine(true);
		tv_title.setEllipsize(TextUtils.TruncateAt.END);
		tv_title.setTextColor(Color.parseColor("#333333"));
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv_title.setText(data.title);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.addRule(RelativeLayout.RIGHT_OF, android.R.id.text1);
		// An 8 dp gap between label and title; at density 2 this is 16 px.
		titleParams.leftMargin = (int) (8 * density);
		layout.addView(tv_title, titleParams);
		return layout;
	}
}
