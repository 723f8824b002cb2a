/*
 * Collects one family-history entry. onCreate keeps the relation "name" and "id" extras and builds
 * the form. Tapping the disease text opens the disease search with request code 200, and
 * onActivityResult stores the disease name and id it returns. The done button checks that a
 * disease was chosen and an age typed, then returns the age, the relation and the disease with
 * result code 400.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.ToastUtils;

/**
 * 家族病史的一条：调用方传入亲属关系 "name"、"id"，这里选疾病（SearchdetailDiseaseActivity）、
 * 填发病年龄，"完成"以结果码 400 带回 age / name / diseaseName / id / diseaseId。
 * 没有对应的布局，界面在代码里建。
 */
public class SelectAgeActivity extends BaseActivity {

	private String name;
	/**
	 * Defaults to 0 when the extra is missing.
	 */
	private int id;
	private String diseaseName;
	/**
	 * Stays 0 when the disease was added by typed name rather than picked from the results.
	 */
	private int diseaseId;
	private TextView tv_disease;
	private EditText et_age;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getIntent().getStringExtra("name");
		id = getIntent().getIntExtra("id", 0);
		setContentView(buildView());
	}

	private View buildView() {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText(name);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		root.addView(title);
		tv_disease = new TextView(this);
		tv_disease.setText("选择疾病");
		tv_disease.setPadding(0, pad, 0, pad);
		tv_disease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SelectAgeActivity.this, SearchdetailDiseaseActivity.class), 200);
			}
		});
		root.addView(tv_disease);
		et_age = new EditText(this);
		et_age.setHint("发病年龄");
		// Number input type, so the keyboard offers digits.
		et_age.setInputType(InputType.TYPE_CLASS_NUMBER);
		root.addView(et_age);
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String age = et_age.getText().toString().trim();
				// diseaseName stays null until the search page returns a result, so the entry
				// cannot be completed without a disease.
				if (diseaseName == null) {
					ToastUtils.ShowShort(SelectAgeActivity.this, "请选择疾病");
				} else if (age.length() == 0) {
					ToastUtils.ShowShort(SelectAgeActivity.this, "请输入发病年龄");
				} else {
					Intent intent = new Intent();
					// The age is sent as an int, e.g. the text "45" becomes 45.
					intent.putExtra("age", Integer.parseInt(age));
					intent.putExtra("name", name);
					intent.putExtra("diseaseName", diseaseName);
					intent.putExtra("id", id);
					intent.putExtra("diseaseId", diseaseId);
					setResult(400, intent);
					finish();
				}
			}
		});
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the search page's result code 200 without checking the request code. A cancelled
		// search brings no data and changes nothing.
		if (resultCode == 200 && data != null) {
			diseaseName = data.getStringExtra("diseaseName");
			diseaseId = data.getIntExtra("diseaseId", 0);
			tv_disease.setText(diseaseName);
		}
	}
}
