/*
 * Shows a referral confirmation built in code from intent extras: the doctor's avatar, name and
 * title, then the description and the price. The confirm button only closes the page; nothing is
 * sent and no result is set for the caller.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.DisplayOptions;

/**
 * 确认转诊：显示接诊医生（"avatar"、"username"、"title"）、病情描述 "description" 和费用 "price"，
 * "确认"后返回。旧版没有下单、支付接口，这里不付款。没有对应的布局，界面在代码里建。
 */
public class ReferralSurePaymentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Twelve dp converted to pixels, e.g. 36 px at density 3. The avatar is a square five
		// times that size.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("确认转诊");
		title.setTextSize(18);
		root.addView(title);
		ImageView avatar = new ImageView(this);
		root.addView(avatar, new LinearLayout.LayoutParams(pad * 5, pad * 5));
		// imageLoader comes from BaseActivity; the "avatar" extra is passed to it as the image
		// address.
		imageLoader.displayImage(getIntent().getStringExtra("avatar"), avatar, DisplayOptions.getOption());
		TextView doctor = new TextView(this);
		// Name and title share one line, separated by two spaces.
		doctor.setText(getIntent().getStringExtra("username") + "  " + getIntent().getStringExtra("title"));
		root.addView(doctor);
		TextView description = new TextView(this);
		description.setText(getIntent().getStringExtra("description"));
		description.setPadding(0, pad, 0, pad);
		root.addView(description);
		TextView price = new TextView(this);
		// The price extra is shown after the yuan sign exactly as given, with no number
		// formatting.
		price.setText("费用：￥" + getIntent().getStringExtra("price"));
		root.addView(price);
		Button sure = new Button(this);
		sure.setText("确认");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
