/*
 * Builds a booking form entirely in code: a heading picked from the orderType extra, a description
 * field and a next button. The button refuses a blank description and otherwise hands the heading,
 * the type and the trimmed text to SurePaymentActivity.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.ScreenViews;
import com.welvano.android.utils.ToastUtils;

/**
 * 线下服务的预约："orderType" 1 为预约手术，2 为预约就诊。填写情况后到确认页（SurePaymentActivity，
 * "TAG" 为预约项目，"kind" 为类型，"description" 为病情描述）。没有对应的布局，界面在代码里建。
 */
public class OrderTypeActivity extends BaseActivity {

	private int orderType;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 1, which gives the surgery heading. Any other value, such as
		// 2 or 7, gives the visit heading at the next line, and is still forwarded unchanged as
		// kind.
		orderType = getIntent().getIntExtra("orderType", 1);
		final String name = orderType == 1 ? "预约手术" : "预约就诊";
		LinearLayout root = ScreenViews.paddedColumn(this);
		ScreenViews.addHeading(root, name);
		et_content = new EditText(this);
		et_content.setHint("请描述病情和需求");
		root.addView(et_content);
		Button next = new Button(this);
		next.setText("下一步");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty, so a blank description never reaches the
				// confirmation screen. The same text is trimmed again when it is put into the
				// intent.
				if (et_content.getText().toString().trim().length() == 0) {
					ToastUtils.ShowShort(OrderTypeActivity.this, "请描述病情和需求");
					return;
				}
				Intent intent = new Intent(OrderTypeActivity.this, SurePaymentActivity.class);
				intent.putExtra("TAG", name);
				intent.putExtra("kind", orderType);
				intent.putExtra("description", et_content.getText().toString().trim());
				startActivity(intent);
			}
		});
		root.addView(next, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
