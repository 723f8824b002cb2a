package com.welvano.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;

/**
 * 通讯录里的医生还没有加入：可以发短信邀请他。没有对应的布局，界面在代码里建。
 */
public class NoJoinDoctorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(back);
		TextView tip = new TextView(this);
		tip.setText("这位医生还没有加入，邀请他加入后就可以向他提问了");
		tip.setPadding(0, pad, 0, pad);
		root.addView(tip);
		Button invite = new Button(this);
		invite.setText("短信邀请");
		invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", "我在用这个应用向医生提问，邀请您也加入。");
				startActivity(intent);
			}
		});
		root.addView(invite, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
