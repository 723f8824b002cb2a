/*
 * Reuses the my-doctor list with its own title. Tapping a doctor opens AskFreeActivity in kind 2
 * with the doctor's details.
 */
package com.welvano.android.activity;

import android.content.Intent;

import com.welvano.data.MyDoctorListBean;

/**
 * 私问：从我的医生里选一位，向他提问（AskFreeActivity，kind 2 带医生信息）。
 */
public class PrivateActivity extends MyDoctorListActivity {

	@Override
	protected String getTitleText() {
		return "私问";
	}

	@Override
	protected void onDoctorClick(MyDoctorListBean.DoctorBean doctor) {
		Intent intent = new Intent(this, AskFreeActivity.class);
		intent.putExtra("kind", 2);
		// The numeric id is sent as a string under "doctortoken".
		intent.putExtra("doctortoken", String.valueOf(doctor.id));
		intent.putExtra("doctorName", doctor.name);
		intent.putExtra("doctorJobtitle", doctor.deptname);
		startActivity(intent);
	}
}
