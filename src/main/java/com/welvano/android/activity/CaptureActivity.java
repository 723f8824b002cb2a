package com.welvano.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.ScreenViews;

/**
 * 扫一扫（从我的二维码页进入）：只显示"扫码暂不可用"的提示，点返回关闭。
 * 没有对应的布局，界面在代码里建。
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Four padding units of space above the tip push it down from the top of the padded
		// column.
		super.onCreate(savedInstanceState);
		int pad = ScreenViews.pad(this);
		LinearLayout root = ScreenViews.paddedColumn(this);
		TextView tip = new TextView(this);
		tip.setText("扫码暂不可用");
		tip.setGravity(Gravity.CENTER);
		tip.setPadding(0, pad * 4, 0, 0);
		root.addView(tip);
		setContentView(root);
	}
}
