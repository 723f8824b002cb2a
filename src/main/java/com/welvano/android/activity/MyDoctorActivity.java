package com.welvano.android.activity;

import android.content.Intent;

import com.welvano.data.MyDoctorListBean;

/**
 * 我的医生列表，点一位打开医生主页（DoctorActivity）。
 */
public class MyDoctorActivity extends MyDoctorListActivity {

	@Override
	protected void onDoctorClick(MyDoctorListBean.DoctorBean doctor) {
		startActivity(new Intent(this, DoctorActivity.class).putExtra("doctorId", doctor.id));
	}
}
