/*
 * Lists three doctor entries built in initView with status values 0, 1 and 2, and opens a
 * different screen for each status when an entry is tapped. The back text finishes the screen.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.adapter.MyContactsDoctorAdapter;
import com.welvano.android.R;
import com.welvano.data.DoctorContactsBean;

import java.util.ArrayList;

public class FindDoctorByNumActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv_mydoctor;
	private MyContactsDoctorAdapter myContactsDoctorAdapter;
	private ArrayList<DoctorContactsBean> mData;
	private TextView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finddoctorbynum);
		initView();
	}

	private void initView() {
		lv_mydoctor=(ListView)findViewById(R.id.lv_mydoctor);
		myContactsDoctorAdapter=new MyContactsDoctorAdapter(this);
		mData=new ArrayList<>();
		// Position i gets status i, so the list order is 0, 1, 2.
		for (int i=0;i<3;i++) {
			DoctorContactsBean doctorContactsBean = new DoctorContactsBean();
			doctorContactsBean.status = i;
			mData.add(doctorContactsBean);
		}
				// The data is set before the adapter is attached, so the first layout already has
				// all three rows.
				myContactsDoctorAdapter.setData(mData);
				lv_mydoctor.setAdapter(myContactsDoctorAdapter);
		lv_mydoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Status 0 opens NoJoinDoctorActivity, 1 opens NotMyDoctorActivity and 2 opens
				// MyDoctorActivity; any other status does nothing.
				switch (mData.get(position).status){
					case 0:
						Intent intent = new Intent(FindDoctorByNumActivity.this, NoJoinDoctorActivity.class);
						startActivity(intent);
						break;
					case 1:
						Intent intent1 = new Intent(FindDoctorByNumActivity.this, NotMyDoctorActivity.class);
						startActivity(intent1);

						break;
					case 2:
						Intent intent2 = new Intent(FindDoctorByNumActivity.this, MyDoctorActivity.class);
						startActivity(intent2);
						break;
				}


			}
		});
		tv_back=(TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			default:
				break;
		}
	}
}
