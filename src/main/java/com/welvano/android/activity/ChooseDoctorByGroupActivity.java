package com.welvano.android.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvano.adapter.ChooseDoctorByGroupAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.ScreenViews;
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
		LinearLayout root = ScreenViews.column(this);
		ScreenViews.addTitle(ScreenViews.addBar(root, ScreenViews.back(this)), "团队医生");
		ListView listView = new ListView(this);
		ChooseDoctorByGroupAdapter adapter = new ChooseDoctorByGroupAdapter(this);
		adapter.setData(mData);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
