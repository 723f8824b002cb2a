/*
 * Shows the searched medicine name from "med_name" on a screen built in code, with one add button.
 * The button returns that same name under "name" with RESULT_OK and finishes. Leaving any other
 * way gives the caller the default RESULT_CANCELED.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;

/**
 * 确认添加搜索到的药品 "med_name"，"添加"以 RESULT_OK 带回 "name"。
 * 没有对应的布局，界面在代码里建。
 */
public class AddMedicineActivity extends BaseActivity {

	private String medName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here; an absent extra gives null, which the TextView shows as empty and the
		// button returns unchanged.
		medName = getIntent().getStringExtra("med_name");
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView name = new TextView(this);
		name.setText(medName);
		name.setTextSize(18);
		root.addView(name);
		Button add = new Button(this);
		add.setText("添加");
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("name", medName);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// The button fills the screen width and wraps its height.
		root.addView(add, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
