/*
 * Form for sending a follow-up request. Its title, description and button text depend on the
 * integer extra message, where 1 is a doctor visit, 2 an operation and 3 other questions. That
 * same type and the string extra id are sent with the note text to the medical case module's
 * additionalAsk.
 */
package com.welvano.android.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;

public class AppointmentActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_up;
	private EditText et;
	private int type = 0;
	private TextView tv_title;
	private TextView tv_describe;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		bindBackButton();
		setupView();
		addListener();
		switchUI();
	}

	private void switchUI() {
		// The extra defaults to 0 when absent; 0, or any value outside 1 to 3, keeps the layout's
		// own texts but is still sent as the type on submit.
		type = getIntent().getIntExtra("message", 0);
		id = getIntent().getStringExtra("id");
		switch (type) {
		case 1:
			initSeeDoctorView();
			break;
		case 2:
			initOperationView();
			break;
		case 3:
			initOtherView();
			break;

		}
	}

	private void initOtherView() {
		tv_describe
				.setText("亲爱的用户:\n如果您对本次咨询有任何疑问或者有其他想要咨询的内容，可以在下面留言。我们将会在一个工作日内对您进行回复。");
		btn_up.setText("提交");
		tv_title.setText("其他咨询");
	}

	private void initOperationView() {
		tv_describe
				.setText("KK的医师助理可以帮您推荐和对接不同级别的主刀医生，选择您满意的手术地点和医生。");
		btn_up.setText("立即申请");
		tv_title.setText("预约手术");
	}

	private void initSeeDoctorView() {
		tv_describe
				.setText("KK的医师助理可以帮您推荐和对接不同级别的看病医生，选择您满意的看病地点和医生。");
		btn_up.setText("立即申请");
		tv_title.setText("预约看病");
	}

	private void addListener() {
		btn_up.setOnClickListener(this);
	}

	private void setupView() {
		btn_up = (Button) findViewById(R.id.btn_up);
		tv_title = (TextView) findViewById(R.id.tvTitle);
		tv_describe = (TextView) findViewById(R.id.descripe);
		et = (EditText) findViewById(R.id.et_note);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_up:
			// Only a note with non-space text is sent, though the text goes out untrimmed.
			if (et.getText().toString().trim().length() > 0) {
				BizLayer
						.getInstance()
						.getMedicalcaseModule()
						.additionalAsk(this, type, id,
								et.getText().toString(),
								new SimpleHttpResponseHandler() {

									@Override
									public void onSuccess() {
										// Shows the message held by the response handler, then
										// closes the screen.
										KKHelper.showToast(getMsg());
										AppointmentActivity.this.finish();
									}

									// Failures are ignored, which leaves the form open with its
									// text intact.
									@Override
									public void onFailure(YaltaError ye) {
									}

								});
			} else {
				KKHelper.showToast("输入不能为空");
			}
			break;
		case R.id.btn_back:
			finish();
			break;

		}

	}

}
