/*
 * ListView that appends a centred progress spinner as a footer. The spinner starts hidden, and
 * onLoadMoreComplete hides it again.
 */
package com.welvano.android.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 分页加载的列表：底部有一个“加载中”的 footer，一页加载完后 onLoadMoreComplete 收起它
 */
public class LoadMoreListView extends ListView {

	private View footer;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		footer = new ProgressBar(context);
		footer.setVisibility(View.GONE);
		layout.addView(footer);
		// Added with isSelectable false, so the footer row cannot be clicked or selected like an
		// item.
		addFooterView(layout, null, false);
	}

	public void onLoadMoreComplete() {
		footer.setVisibility(View.GONE);
	}
}
