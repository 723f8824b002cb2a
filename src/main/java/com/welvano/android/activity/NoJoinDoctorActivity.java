/*
 * Fills the DoctorTipActivity screen for a contact doctor who has not joined: a tip, a button
 * label, and a button that opens an SMS compose screen with an invitation text.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.net.Uri;

/**
 * 通讯录里的医生还没有加入：可以发短信邀请他。没有对应的布局，界面在代码里建（DoctorTipActivity）。
 */
public class NoJoinDoctorActivity extends DoctorTipActivity {

	@Override
	protected String tipText() {
		return "这位医生还没有加入，邀请他加入后就可以向他提问了";
	}

	@Override
	protected String buttonText() {
		return "短信邀请";
	}

	@Override
	protected void onButtonClick() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", "我在用这个应用向医生提问，邀请您也加入。");
		startActivity(intent);
	}
}
