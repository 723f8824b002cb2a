/*
 * Asks for a drug name and passes it to AddSlowMedicineActivity with id "0". When that page
 * returns result code 10 with data, this page forwards the same intent unchanged as its own result
 * and closes. The caller therefore receives the drug directly.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.ToastUtils;

/**
 * 送药服务里选药：输入药品名称，下一步在 AddSlowMedicineActivity 选数量、填备注，
 * 它以结果码 10 带回的药品（id、first_name、second_name、third_name、remark）原样交给调用方。
 * 没有对应的布局，界面在代码里建。
 */
public class SelectMedicineActivity extends BaseActivity {

	/**
	 * Request code for the drug step; the result code expected back is also 10.
	 */
	private static final int ADD_MEDICINE = 10;

	private EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildView());
	}

	private View buildView() {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("选择药品");
		title.setTextSize(18);
		root.addView(title);
		et_name = new EditText(this);
		et_name.setHint("药品名称");
		et_name.setSingleLine(true);
		root.addView(et_name);
		Button next = new Button(this);
		next.setText("下一步");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString().trim();
				// An empty trimmed name stops here with a toast.
				if (name.length() == 0) {
					ToastUtils.ShowShort(SelectMedicineActivity.this, "请输入药品名称");
					return;
				}
				Intent intent = new Intent(SelectMedicineActivity.this, AddSlowMedicineActivity.class);
				// For a typed name, the id is passed as the string "0".
				intent.putExtra("id", "0");
				intent.putExtra("name", name);
				startActivityForResult(intent, ADD_MEDICINE);
			}
		});
		root.addView(next, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match. Otherwise, e.g. on cancel, this
		// page stays open.
		if (requestCode == ADD_MEDICINE && resultCode == 10 && data != null) {
			setResult(10, data);
			finish();
		}
	}
}
