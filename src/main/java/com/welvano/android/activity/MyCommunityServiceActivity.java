package com.welvano.android.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.view.ScreenViews;

/**
 * 我的社区服务（慢病用户）：预约专家、线下服务、送药服务、送药预约记录的入口。
 * 没有对应的布局，界面在代码里建。
 */
public class MyCommunityServiceActivity extends BaseActivity {

	private static final String[] NAMES = { "预约专家", "线下服务", "送药服务", "送药预约记录" };
	private static final Class<?>[] TARGETS = { AppointmentExpertActivity.class, LineServiceActivity.class,
			DeliveryServiceActivity.class, CheckSubscribe4MedicineActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = ScreenViews.paddedColumn(this);
		ScreenViews.addHeading(root, "我的社区服务");
		ScreenViews.addLinks(root, NAMES, TARGETS);
		setContentView(root);
	}
}
