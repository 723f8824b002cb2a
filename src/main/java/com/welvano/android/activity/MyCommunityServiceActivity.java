package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;

/**
 * 我的社区服务（慢病用户）：预约专家、线下服务、送药服务、送药预约记录的入口。
 * 没有对应的布局，界面在代码里建。
 */
public class MyCommunityServiceActivity extends BaseActivity {

	private static final String[] NAMES = { "预约专家", "线下服务", "送药服务", "送药预约记录" };
	private static final Class<?>[] TARGETS = { AppointmentExpertActivity.class, LineServiceActivity.class,
			DeliveryServiceActivity.class, CheckSubscribe4MedicineActivity.class };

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
		title.setText("我的社区服务");
		title.setTextSize(18);
		title.setPadding(0, pad, 0, pad);
		root.addView(title);
		for (int i = 0; i < NAMES.length; i++) {
			final Class<?> target = TARGETS[i];
			TextView item = new TextView(this);
			item.setText(NAMES[i]);
			item.setTextSize(16);
			item.setPadding(0, pad, 0, pad);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MyCommunityServiceActivity.this, target));
				}
			});
			root.addView(item);
		}
		setContentView(root);
	}
}
