/*
 * Shows a confirmation screen built in code from the TAG and description extras, with a confirm
 * button that only closes the activity.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;

/**
 * 确认预约：显示预约项目 "TAG"（如"加号预约  医生名"）和病情描述 "description"（OrderTypeActivity 填写），"确认"后返回。
 * 旧版没有下单、支付接口，这里不付款。没有对应的布局，界面在代码里建。
 */
public class SurePaymentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Converts 12 dp to pixels. The int cast truncates, so a density of 2.625 gives 31.5,
		// which becomes 31 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("确认预约");
		title.setTextSize(18);
		root.addView(title);
		TextView item = new TextView(this);
		// A missing TAG or description extra gives null, which a TextView shows as empty text.
		item.setText(getIntent().getStringExtra("TAG"));
		item.setPadding(0, pad, 0, pad);
		root.addView(item);
		TextView description = new TextView(this);
		description.setText(getIntent().getStringExtra("description"));
		description.setPadding(0, 0, 0, pad);
		root.addView(description);
		Button sure = new Button(this);
		sure.setText("确认");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming does nothing else: finishing returns to the activity that started
				// this one, such as OrderTypeActivity.
				finish();
			}
		});
		root.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
