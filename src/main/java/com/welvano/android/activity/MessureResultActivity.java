/*
 * Displays a measurement result passed in the "tips" extra, with one button that just closes the
 * screen. A second button closes both this screen and BloodPressureCollectActivity before opening
 * AskDoctorActivity.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvano.android.R;

public class MessureResultActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_result);
		initView();
	}

	/**
	 * Requires extras holding "tips", or this throws a NullPointerException. "<br/>" markers are
	 * removed outright, so they do not become line breaks.
	 */
	public void initView() {
		String tips=getIntent().getExtras().getString("tips");
		((TextView)findViewById(R.id.tv_title)).setText("测量结果");
		findViewById(R.id.bt_fininsh).setOnClickListener(this);
		findViewById(R.id.ask_doctor).setOnClickListener(this);
		tips=tips.replace("<br/>","");
		((TextView)findViewById(R.id.tv_result)).setText(tips);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.bt_fininsh:
			finish();
			break;
		case R.id.ask_doctor:
			// Finishing the collect screen through its static instance drops it from the back
			// stack; the instance must be non-null here.
			BloodPressureCollectActivity.instance.finish();
			Intent intent=new Intent(this,AskDoctorActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

}
