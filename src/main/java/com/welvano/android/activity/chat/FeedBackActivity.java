/*
 * Sends user feedback to the server. Both the message and the contact field must be non-empty
 * after trimming; the feedback call is then made, the server's message is shown and the screen
 * closes on success.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.utils.ProgressDialogUtils;

public class FeedBackActivity extends BaseActivity{

	Button btn_send_edit_yijian;
	EditText etContent,etContactMethod;
	String urlString;
	private ProgressDialog progressDialog;

	String TAG="FeedBackActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);
		bindBackButton();
		init();
	}

	private void init() {
		
		btn_send_edit_yijian = (Button) findViewById(R.id.btn_send_edit_yijian);
		etContent = (EditText) findViewById(R.id.etContent);
		etContactMethod = (EditText) findViewById(R.id.etContactMethod);

		btn_send_edit_yijian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 收键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is dismissed on every tap, before validation, whether or not the
				// input passes.
				imm.hideSoftInputFromWindow(etContent.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

				String contents = etContent.getText().toString().trim();
				String contact = etContactMethod.getText().toString().trim();

				// Checks run in order, so only the first missing field is reported;
				// whitespace-only input counts as empty because of trim().
				if(contents.length()==0){
					KKHelper.showToast("请输入内容");
				}else if(contact.length()==0){
					KKHelper.showToast("请输入联系方式");
				}else{
					progressDialog=KKHelper.showProgreeDialog(FeedBackActivity.this);
					BizLayer.getInstance().getUserModule().feedback(contents,contact, FeedBackActivity.this, new SimpleHttpResponseHandler(){

						@Override
						public void onSuccess() {
							ProgressDialogUtils.Close(progressDialog);		
							// The application context keeps the toast independent of this
							// activity, which finish() closes right after.
							Toast.makeText(getApplicationContext(), getMsg(), Toast.LENGTH_LONG).show();
							finish();
						}

						@Override
						public void onFailure(YaltaError error) {
							// On failure the form stays open with the typed text intact for
							// another try.
							ProgressDialogUtils.Close(progressDialog);							
						}
					});
				}
			}
		});
	}

	
}
