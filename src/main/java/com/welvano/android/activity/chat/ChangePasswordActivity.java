/*
 * Lets the user set a new password in one of two modes chosen by intent extras: a normal change
 * that needs the old password, or a reset that sends a token received with the intent instead. The
 * click listener validates the fields in order and, at the first failure, shows a toast and stops;
 * otherwise it shows a progress dialog and calls the user module. Both requests share one response
 * handler, which closes that dialog and, on success only, shows the server's message and finishes.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.utils.ProgressDialogUtils;

public class ChangePasswordActivity extends BaseActivity {

	public static String EXTRA_KEY_IS_FINDING_PASSWORD = "isFindingPassword";
	public static String EXTRA_KEY_TOKEN_WHEN_FINDING_PASSWORD = "tokenWhenFindingPassword";

	EditText edit_old_pass;
	EditText edit_newpass;
	EditText edit_surepass;
	private TextView textView2;
	Button btn_trypassword;
	private ProgressDialog progressDialog;

	/**
	 * It stays false when the extra is absent, which selects the normal change mode.
	 */
	private Boolean isFindingPassword = false;
	private String tokenWhenFindingPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_change_password);
		bindBackButton();
		edit_old_pass = (EditText) findViewById(R.id.edit_old_pass);
		edit_newpass = (EditText) findViewById(R.id.edit_newpass);
		edit_surepass = (EditText) findViewById(R.id.edit_surepass);
		textView2 = (TextView) findViewById(R.id.textView2);
		btn_trypassword = (Button) findViewById(R.id.btn_trypassword);
		btn_trypassword.setOnClickListener(onClickListener);

		// init
		if (getIntent() != null) {
			isFindingPassword = getIntent().getBooleanExtra(
					EXTRA_KEY_IS_FINDING_PASSWORD, false);
			// Reset mode hides the old-password field and its label, so that field is never
			// checked or sent.
			if (isFindingPassword) {
				textView2.setVisibility(View.GONE);
				edit_old_pass.setVisibility(View.GONE);
				tokenWhenFindingPassword = getIntent().getStringExtra(
						EXTRA_KEY_TOKEN_WHEN_FINDING_PASSWORD);
			}

		}

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Read in both modes but used only by changePassword.
			String oldPassword = edit_old_pass.getText().toString();
			if (!isFindingPassword) {
				if (oldPassword.length() == 0) {
					Toast.makeText(ChangePasswordActivity.this,
							"请输入原密码",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			String newpassword = edit_newpass.getText().toString();
			if (newpassword.length() == 0) {
				Toast.makeText(ChangePasswordActivity.this,
						"请输入新密码",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String surepassword = edit_surepass.getText().toString();
			if (surepassword.length() == 0) {
				Toast.makeText(ChangePasswordActivity.this,
						"请输入确认密码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Compared only after both are non-empty; for example "abc" and "abd" stop here with a
			// mismatch toast and no request.
			if (!newpassword.equals(surepassword)) {
				Toast.makeText(
						ChangePasswordActivity.this,
						"两次输入的密码不一致",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 发送请求前显示进度
			progressDialog = KKHelper.showProgreeDialog(ChangePasswordActivity.this);

			if (!isFindingPassword) {
				changePassword(oldPassword, newpassword);
			} else {
				resetPassword(newpassword);
			}
		}
	};

	

	private void changePassword(String oldPassword, String newPassword) {
		BizLayer.getInstance().getUserModule()
				.trypassword(oldPassword, newPassword, this, simpleHttpResponseHandler);
	};

	private void resetPassword(String newpassword) {
		BizLayer.getInstance()
				.getUserModule()
				.setNewPassword(tokenWhenFindingPassword, newpassword, this,
						simpleHttpResponseHandler);
	};

	// 回调
	private SimpleHttpResponseHandler simpleHttpResponseHandler = new SimpleHttpResponseHandler() {

		@Override
		public void onSuccess() {
			// 关闭进度
				ProgressDialogUtils.Close(progressDialog);
			Toast.makeText(ChangePasswordActivity.this.getApplicationContext(),
					getMsg(), Toast.LENGTH_LONG).show();
			// Closing only on success leaves the screen and its entered fields in place after a
			// failure.
			ChangePasswordActivity.this.finish();
		}

		@Override
		public void onFailure(YaltaError err) {
			// 关闭进度
			ProgressDialogUtils.Close(progressDialog);
		}
	};


}
