/*
 * A chooser shown before composing a case. Uploading case history opens the camera screen with
 * MEDICIALCASE_TYPE 2, the same value MedicalcasePicturedDetailActivity assigns to type. The
 * no-history text opens the plain compose screen with type 1.
 */
package com.welvano.android.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.UpLoadPhotoPaths;

public class PreComposeMedicalCaseActivity extends BaseActivity {
	RelativeLayout btn_uploading_casehistory;
	Button message_present,uploading_casehistory,btn_message_send_anim;
	TextView tv_no_history;
	LinearLayout lin_lookhistory_anim,ln_title_look_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicalcase_pre_compose);
		bindBackButton();
		btn_uploading_casehistory=(RelativeLayout) findViewById(R.id.btn_uploading_casehistory);
		tv_no_history=(TextView)findViewById(R.id.tv_no_history);
		btn_uploading_casehistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(PreComposeMedicalCaseActivity.this, com.welvano.android.activity.CameraFromSettingActivity.class);
				intent.putExtra("MEDICIALCASE_TYPE", 2);
				startActivity(intent);
			}
		});	
		
		tv_no_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(PreComposeMedicalCaseActivity.this, ComposeActivity.class);
				it.putExtra("MEDICIALCASE_TYPE", 1);
				startActivity(it);
			}
		});	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears the shared photo path list every time the screen becomes visible. Coming back
		// from either flow therefore starts with no leftover photos.
		UpLoadPhotoPaths.getInstance().getPaths().clear();
	}
}
