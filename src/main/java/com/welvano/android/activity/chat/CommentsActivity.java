/*
 * Shows a form where the user writes a comment on a medical case, marks it useful or not useful,
 * and submits it through the user module's appraise call. The case id comes from the launching
 * intent's "message" extra. Tapping either choice row swaps the two check images and sets the flag
 * sent with the comment. On success the activity returns RETURN_CODE_OK and closes. On failure
 * only the progress dialog is dismissed, so the user stays on the form and can retry.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;

public class CommentsActivity extends Activity implements View.OnClickListener{
	private Button btn_send;

	private EditText et_comment;
	private Button btn_back;
	private String medicalcaseId;
	private LinearLayout layout_unUserful,layout_userful;
	private ImageView iv_unUserful,iv_usreful;
    /**
     * Flag sent with the comment: "1" for useful, which is the value if no row is tapped, and "0"
     * for not useful.
     */
    private String userful ="1";
    private ProgressDialog pd;
    /**
     * Result code handed back to the launching activity after a successful submit.
     */
    public static int RETURN_CODE_OK = 101;
    public static int RETURN_CODE_CANCEL = 102;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		getInfo();
		// setupView must run before addListener, because the listeners attach to the views it
		// looks up; reversing them would dereference null fields.
		setupView();
		addListener();
	}
	private void getInfo(){
		
		medicalcaseId = getIntent().getStringExtra("message");
	}

	private void addListener() {
		btn_send.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		layout_unUserful.setOnClickListener(this);
		layout_userful.setOnClickListener(this);
	}

	private void setupView() {
		layout_unUserful=(LinearLayout)findViewById(R.id.layout_unuserful);
		layout_userful=(LinearLayout)findViewById(R.id.layout_userful);
		iv_usreful=(ImageView)findViewById(R.id.iv_usreful);
		iv_unUserful=(ImageView)findViewById(R.id.iv_unusreful);
		
		btn_send = (Button) findViewById(R.id.button_send_pingjia);
		et_comment = (EditText) findViewById(R.id.edit_pingjia);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_userful:
			iv_unUserful.setBackgroundResource(R.drawable.button_no_choise);
			iv_usreful.setBackgroundResource(R.drawable.button_choise);
			userful="1";
			break;
		case R.id.layout_unuserful:
			iv_unUserful.setBackgroundResource(R.drawable.button_choise);
			iv_usreful.setBackgroundResource(R.drawable.button_no_choise);
			userful="0";
			break;
		case R.id.button_send_pingjia:
			// Blank or whitespace-only text is rejected, but the untrimmed text is what gets sent,
			// e.g. "  ok " is submitted with its spaces.
			if(!"".equals(et_comment.getText().toString().trim())){
				String content = et_comment.getText().toString();
			    pd = KKHelper.showProgreeDialog(CommentsActivity.this);
	    		BizLayer.getInstance().getUserModule().appraise(CommentsActivity.this, medicalcaseId, content, userful, "杭州", new SimpleHttpResponseHandler() {
					
					@Override
					public void onSuccess() {
						pd.dismiss();
						KKHelper.showToast("提交成功");
						// Sets the result before finish so the caller receives it.
						setResult(RETURN_CODE_OK);
						finish();
					}
					
					@Override
					public void onFailure(YaltaError e) {
						pd.dismiss();
						
					}
				});
			}else{
				KKHelper.showToast("评价不能为空");
			}
			break;
		case R.id.btn_back:
			// Closes without setting a result code.
			finish();
			break;
		}
	}



}
