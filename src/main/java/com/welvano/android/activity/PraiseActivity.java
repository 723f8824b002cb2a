/*
 * Builds an empty "my likes" page in code: a padded ScreenViews column with a heading and a
 * centred placeholder text. No data is loaded.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.ScreenViews;

/**
 * 我赞过的内容。旧版接口里没有取这份列表的调用，这里只有空的页面。
 * 没有对应的布局，界面在代码里建。
 */
public class PraiseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = ScreenViews.paddedColumn(this);
		ScreenViews.addHeading(root, "我的赞");
		TextView empty = new TextView(this);
		empty.setText("还没有赞过的内容");
		empty.setGravity(Gravity.CENTER);
		root.addView(empty);
		setContentView(root);
	}
}
