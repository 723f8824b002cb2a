/*
 * A form for insurance details: the company name comes back from ChooseInsuranceActivity, and the
 * plan, number and ID are typed in. Done checks the fields in order and shows a toast for the
 * first one missing; when all are set it returns the four values with result code 700. Tapping
 * rl_layout or the back icon closes the form with no result.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvano.android.R;

public class EditInsuranceActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_layout;
	private RelativeLayout rl_layout;
	private ImageView iv_back;
	private Button bt_done;
	private EditText et_insuranceplan;
	private EditText et_insurancenum;
	private EditText et_insuranceid;
	private TextView tv_insurance;
	private RelativeLayout rl_insurance;
	/**
	 * Stays null until ChooseInsuranceActivity returns a name, and the done check tests for
	 * exactly that.
	 */
	private String insuranceName;
	private String insurancePlan;
	private String insuranceNum;
	private String insuranceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editinsurance);
		initView();
	}

	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		ll_layout.setOnClickListener(this);

		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(this);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		rl_insurance = (RelativeLayout) findViewById(R.id.rl_insurance);
		rl_insurance.setOnClickListener(this);
		bt_done = (Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);
		et_insuranceplan = (EditText) findViewById(R.id.et_insuranceplan);// 保险计划
		et_insurancenum = (EditText) findViewById(R.id.et_insurancenum);// 保险号
		et_insuranceid = (EditText) findViewById(R.id.et_insuranceid);// 保险证件号
		tv_insurance = (TextView) findViewById(R.id.tv_insurance);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_layout:
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_done:
			// 完成
			insurancePlan = et_insuranceplan.getText().toString();
			insuranceNum = et_insurancenum.getText().toString();
			insuranceId = et_insuranceid.getText().toString();

			// The checks run in a fixed order and stop at the first gap; for example, with a
			// company chosen but an empty plan, only "请输入保险计划名称" is shown and nothing is returned.
			// The company name is tested only for null, not for an empty string.
			if (insuranceName == null) {
				Toast.makeText(getApplicationContext(), "请选择保险公司名称",
						Toast.LENGTH_SHORT).show();
			} else if (insurancePlan == null || "".equals(insurancePlan)) {
				Toast.makeText(getApplicationContext(), "请输入保险计划名称",
						Toast.LENGTH_SHORT).show();
			} else if (insuranceNum == null || "".equals(insuranceNum)) {
				Toast.makeText(getApplicationContext(), "请输入保险号",
						Toast.LENGTH_SHORT).show();
			} else if (insuranceId == null || "".equals(insuranceId)) {
				Toast.makeText(getApplicationContext(), "请输入保险人身份证",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("insuranceName", insuranceName);
				intent.putExtra("insurancePlan", insurancePlan);
				intent.putExtra("insuranceNum", insuranceNum);
				intent.putExtra("insuranceId", insuranceId);
				// 700 is used as the result code, so the caller must match on that value rather
				// than on RESULT_OK.
				setResult(700, intent);
				finish();
			}
			break;
		case R.id.rl_insurance:
			// 跳转到选择保险公司的界面
			Intent intent = new Intent(this, ChooseInsuranceActivity.class);
			// 开启子Activity,传递数据 requestCode
			startActivityForResult(intent, 700);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code: only result 700 is handled, and it
		// shows the intent's "name" extra. Any other result leaves the chosen company unchanged.
		switch (resultCode) {
		case 700:// 选择保险公司
			insuranceName = data.getExtras().getString("name");
			tv_insurance.setText(insuranceName);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
