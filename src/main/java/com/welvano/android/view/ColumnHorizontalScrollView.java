/*
 * Shows the right-side shade image only while the content view runs past the visible right edge.
 * setParam must run first; until then, and once the activity is finishing, every layout and scroll
 * callback returns early. Each layout pass and each scroll change recompute the shade from the
 * current scroll offset.
 */
package com.welvano.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 横向滚动的栏目条: 栏目放在内容布局里, 右侧的渐隐阴影只在右边还有未显示的栏目时出现。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private Activity activity;
	private int mScreenWidth = 0;
	private View ll_content;
	private ImageView rightImage;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param activity     所在页面
	 * @param mScreenWidth 屏幕宽度
	 * @param paramView1   放栏目的内容布局
	 * @param paramView3   右侧阴影
	 * @param paramView5   整个栏目条(显示与否由页面控制)
	 */
	public void setParam(Activity activity, int mScreenWidth, View paramView1, ImageView paramView3,
			View paramView5) {
		this.activity = activity;
		this.mScreenWidth = mScreenWidth;
		this.ll_content = paramView1;
		this.rightImage = paramView3;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade(l);
	}

	private void updateShade(int scrollX) {
		if (activity == null || activity.isFinishing() || ll_content == null || rightImage == null) {
			return;
		}
		// Before the first layout getWidth() is 0, so the screen width given to setParam is used
		// instead.
		int visibleWidth = getWidth() > 0 ? getWidth() : mScreenWidth;
		// 栏目不超出可见宽度, 或已滚到最右端时不显示阴影
		if (ll_content.getWidth() <= visibleWidth || scrollX + visibleWidth >= ll_content.getWidth()) {
			// Example: content 1000 px, visible 360 px and scrollX 640 reach 1000, which hides the
			// shade; scrollX 600 leaves 40 px hidden and shows it.
			rightImage.setVisibility(View.GONE);
		} else {
			rightImage.setVisibility(View.VISIBLE);
		}
	}
}
