/*
 * Builds a form in code with a name line that opens SearchdetailTreatmentActivity for a result, a
 * remark field, and cancel and done buttons. onActivityResult stores the chosen item's id and name
 * when a 200 result carries a "diseaseName" extra. Done refuses to submit until a name is chosen,
 * then addTreatmentData sends a treatment.edit request. The listener finishes the screen on code
 * 1, asks for login on code 4, and shows the server's msg for any other code.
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

import com.android.volley.Response;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.data.DeseaseAddData;
import com.welvano.data.SearchTreatmentBean;

import java.util.Map;

/**
 * 添加一条治疗或手术记录（treatment.edit）：名称从 SearchdetailTreatmentActivity 选
 * （结果码 200 带回 "diseaseName"），可填备注。家庭成员 "fmid" 不为 0 时一并提交，和添加药品一样。
 * 没有对应的布局，界面在代码里建。
 */
public class AddDetailTreatmentActivity extends RpcActivity {

	/**
	 * Family-member id read once in onCreate; 0, the default when the extra is absent, means none
	 * is sent.
	 */
	private int fmid;
	private int treatmentId;
	/**
	 * An empty name means nothing has been chosen yet, and done checks for it; treatmentId stays 0
	 * until a pick arrives.
	 */
	private String treatmentName = "";
	private TextView tv_name;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fmid = getIntent().getIntExtra("fmid", 0);
		setContentView(buildView());
	}

	private View buildView() {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		// ll_layout is not declared in this class, so it is an inherited field that this method
		// fills and returns as the content view.
		ll_layout = new LinearLayout(this);
		ll_layout.setOrientation(LinearLayout.VERTICAL);
		ll_layout.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("添加治疗或手术");
		title.setTextSize(18);
		ll_layout.addView(title);
		tv_name = new TextView(this);
		tv_name.setText("选择治疗或手术名称");
		tv_name.setPadding(0, pad, 0, pad);
		tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses request code 200; onActivityResult below tests only the result code.
				startActivityForResult(new Intent(AddDetailTreatmentActivity.this,
						SearchdetailTreatmentActivity.class), 200);
			}
		});
		ll_layout.addView(tv_name);
		et_content = new EditText(this);
		et_content.setHint("备注");
		ll_layout.addView(et_content);
		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A width of 0 with weight 1 on both buttons splits the row into two equal halves.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (treatmentName.equals("")) {
					ToastUtils.ShowShort(AddDetailTreatmentActivity.this, "请选择治疗或手术名称");
				} else {
					addTreatmentData();
				}
			}
		});
		buttons.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ll_layout.addView(buttons);
		return ll_layout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns or a missing extra change nothing, so any earlier choice stays in
		// place.
		if (resultCode == 200 && data != null) {
			SearchTreatmentBean.ListBean bean = (SearchTreatmentBean.ListBean) data.getSerializableExtra("diseaseName");
			if (bean != null) {
				treatmentId = bean.id;
				treatmentName = bean.name;
				tv_name.setText(treatmentName);
			}
		}
	}

	private void addTreatmentData() {
		// When loginParams returns null, nothing is sent and the screen stays open.
		Map<String, String> params = loginParams("treatment.edit");
		if (params != null) {
			params.put("treatmentid", treatmentId + "");
			// Name and remark are URL-encoded through URLEncoderUtils, while the numeric id and
			// the constant ftype "0" are sent as plain strings.
			params.put("name", URLEncoderUtils.encoder(treatmentName));
			params.put("text", URLEncoderUtils.encoder(et_content.getText().toString()));
			params.put("ftype", "0");
			// fmid is added only when it is non-zero, so requests made without a family member
			// omit the key entirely.
			if (fmid != 0) {
				params.put("fmid", fmid + "");
			}
			request(params, DeseaseAddData.class, addListener());
		}
	}

	private Response.Listener<DeseaseAddData> addListener() {
		return new Response.Listener<DeseaseAddData>() {
			@Override
			public void onResponse(DeseaseAddData data) {
				// Code 1 closes the form, code 4 sends the user to log in, and any other code
				// leaves the form open for another try.
				if (data.code == 1) {
					ToastUtils.ShowShort(AddDetailTreatmentActivity.this, "添加成功");
					finish();
				} else if (data.code == 4) {
					showLogin();
				} else {
					ToastUtils.ShowShort(AddDetailTreatmentActivity.this, data.msg);
				}
			}
		};
	}
}
