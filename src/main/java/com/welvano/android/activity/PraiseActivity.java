package com.welvano.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;

/**
 * 我赞过的内容。旧版接口里没有取这份列表的调用，这里只有空的页面。
 * 没有对应的布局，界面在代码里建。
 */
public class PraiseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(back);
		TextView title = new TextView(this);
		title.setText("我的赞");
		title.setTextSize(18);
		title.setPadding(0, pad, 0, pad);
		root.addView(title);
		TextView empty = new TextView(this);
		empty.setText("还没有赞过的内容");
		empty.setGravity(Gravity.CENTER);
		root.addView(empty);
		setContentView(root);
	}
}
