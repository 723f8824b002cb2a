package com.welvano.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.adapter.ChooseDoctorByGroupAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.data.MyDoctorItem;

import java.util.ArrayList;

/**
 * 医生团队里的医生："list"（MyDoctorItem.DoctorItem）由选团队页传入，每位医生可以勾选，
 * 也可以直接免费问或付费问。没有传入时列表为空。没有对应的布局，界面在代码里建。
 */
public class ChooseDoctorByGroupActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<MyDoctorItem.DoctorItem> mData =
				(ArrayList<MyDoctorItem.DoctorItem>) getIntent().getSerializableExtra("list");
		if (mData == null) {
			mData = new ArrayList<MyDoctorItem.DoctorItem>();
		}
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back);
		TextView title = new TextView(this);
		title.setText("团队医生");
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);
		ListView listView = new ListView(this);
		ChooseDoctorByGroupAdapter adapter = new ChooseDoctorByGroupAdapter(this);
		adapter.setData(mData);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
