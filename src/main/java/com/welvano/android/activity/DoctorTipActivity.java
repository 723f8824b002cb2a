package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.ScreenViews;

/**
 * 通讯录里的医生的提示页（还没有加入 NoJoinDoctorActivity、还不是我的医生 NotMyDoctorActivity）：
 * "返回"、一句提示和一个按钮。没有对应的布局，界面在代码里建。
 */
public abstract class DoctorTipActivity extends BaseActivity {

	/** 提示文字 */
	protected abstract String tipText();

	/** 按钮文字 */
	protected abstract String buttonText();

	/** 点了按钮 */
	protected abstract void onButtonClick();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = ScreenViews.pad(this);
		LinearLayout root = ScreenViews.paddedColumn(this);
		TextView tip = new TextView(this);
		tip.setText(tipText());
		tip.setPadding(0, pad, 0, pad);
		root.addView(tip);
		Button button = new Button(this);
		button.setText(buttonText());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick();
			}
		});
		root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
