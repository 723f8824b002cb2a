/*
 * Supplies DoctorTipActivity with the tip and button label for a doctor who has joined but is not
 * yet the user's doctor; the button opens Add2MyDoctor with no extras.
 */
package com.welvano.android.activity;

import android.content.Intent;

/**
 * 通讯录里的医生已经加入，但还不是我的医生：可以把他加为我的医生（Add2MyDoctor）。
 * 没有对应的布局，界面在代码里建（DoctorTipActivity）。
 */
public class NotMyDoctorActivity extends DoctorTipActivity {

	@Override
	protected String tipText() {
		return "这位医生还不是你的医生";
	}

	@Override
	protected String buttonText() {
		return "加为我的医生";
	}

	@Override
	protected void onButtonClick() {
		startActivity(new Intent(this, Add2MyDoctor.class));
	}
}
