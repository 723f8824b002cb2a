/*
 * Lays out tag chips left to right and starts a new row when the next chip would cross the right
 * padding edge. setTags rebuilds every child from the list, one TagView per Tag, and wires each
 * click to the current listener. onMeasure and onLayout apply the same wrap test to the non-GONE
 * children, so the measured height matches the rows that get laid out. Both use the spacing fixed
 * in the constructor.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welvano.android.bean.Tag;

import java.util.List;

/**
 * 标签流式布局: 一行放不下时换行。setTags为每个Tag生成一个TagView(显示其标题),
 * 点击标签回调OnTagClickListener.onTagClick(标签View, 对应的Tag)。
 */
public class TagListView extends ViewGroup {
	private OnTagClickListener mOnTagClickListener;
	private final int mHorizontalSpacing;
	private final int mVerticalSpacing;

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// This is 10dp in pixels, truncated: at density 2.75 it is 27.
		mHorizontalSpacing = (int) (10 * density);
		mVerticalSpacing = (int) (10 * density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setTags(List<Tag> tags) {
		// Earlier chips are removed first, so each call replaces the set instead of appending to
		// it.
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext());
			tagView.setText(tag.getTitle());
			tagView.setTag(tag);
			// A resource id of 0 or less keeps TagView's own rounded background.
			if (tag.getBackgroundResId() > 0) {
				tagView.setBackgroundResource(tag.getBackgroundResId());
			}
			if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0) {
				tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0,
						tag.getRightDrawableResId(), 0);
			}
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						// The field is read at click time, so a listener set after setTags still
						// hears clicks.
						mOnTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// The lineWidth > 0 check keeps a row's first chip on that row even when the chip
			// alone is wider than maxWidth. Example with spacing 27 and maxWidth 300: chips of 120
			// and 140 give 120+27+140 = 287 and share a row, while a third chip of 50 would make
			// 364, so it wraps.
			if (lineWidth > 0 && lineWidth + mHorizontalSpacing + cw > maxWidth) {
				// 换行
				totalHeight += lineHeight + mVerticalSpacing;
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + cw;
				lineHeight = Math.max(lineHeight, ch);
			}
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// The loop never adds the last row, so it is added here. With no visible children both
		// values stay 0 and only padding is measured.
		totalHeight += lineHeight;
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mVerticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			// x keeps the trailing gap, so the wrap test above already counts the spacing before
			// the next chip, which matches lineWidth + spacing in onMeasure.
			x += cw + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
