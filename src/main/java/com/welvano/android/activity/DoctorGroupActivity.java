/*
 * Shows a list of doctor groups and sends the user onward: tapping a row opens
 * ChooseGroupActivity, and both the join and the create buttons open ChooseDoctorByGroupActivity.
 * The list is filled locally with five newly constructed DoctorGroupItem objects handed to
 * DoctorGroupAdapter, and nothing is loaded from elsewhere.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.adapter.DoctorGroupAdapter;
import com.welvano.android.R;
import com.welvano.data.DoctorGroupItem;

import java.util.ArrayList;

public class DoctorGroupActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private ListView lv_doctor_group;
	// 数据源
	private ArrayList<DoctorGroupItem> mData;

	private TextView tv_addgroup;
	private TextView tv_creatgroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorgroup);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_creatgroup = (TextView) findViewById(R.id.tv_creatgroup);// 创建医生团队
		tv_creatgroup.setOnClickListener(this);
		tv_addgroup = (TextView) findViewById(R.id.tv_addgroup);// 加入医生团队
		tv_addgroup.setOnClickListener(this);
		lv_doctor_group = (ListView) findViewById(R.id.lv_doctor_group);
		DoctorGroupAdapter doctorGroupAdapter = new DoctorGroupAdapter(this);
		mData = new ArrayList<DoctorGroupItem>();
		// Five entries, each built with the default constructor and no fields set here, so the
		// adapter renders five rows from default values.
		for (int i = 0; i < 5; i++) {
			DoctorGroupItem doctorGroupItem = new DoctorGroupItem();
			mData.add(doctorGroupItem);
		}
		doctorGroupAdapter.setData(mData);
		lv_doctor_group.setAdapter(doctorGroupAdapter);
		lv_doctor_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The clicked position and id are not used, so every row opens the same screen with no
			// extras.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到选择团队界面
				Intent intent = new Intent(DoctorGroupActivity.this,
						ChooseGroupActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Joining and creating go to the same activity, with no extra to tell them apart.
		case R.id.tv_addgroup:
			Intent intent = new Intent(this, ChooseDoctorByGroupActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_creatgroup:
			Intent intent2 = new Intent(this, ChooseDoctorByGroupActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
