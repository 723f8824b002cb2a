/*
 * Shows three appointment sections (operation, check, plus), each with a count label and a column
 * of placeholder rows, and sends clicks on the section headers, back icon and apply button to
 * other screens. onCreate sets the layout, clears the three expand flags, then calls initview and
 * loadData in that order.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;

public class LineServiceActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout rl_layout_operation, rl_layout_reservation,
			rl_layout_plus;
	private LinearLayout ll_layout_operation, ll_layout_reservation,
			ll_layout_plus;
	private ImageView iv_load_operation, iv_load_check, iv_load_plus,iv_back;
	private TextView tv_load_operation, tv_load_check, tv_load_plus,tv_apply_now;
	private boolean isOperationExpand;
	private boolean isreservationExpand;
	private boolean isplusExpand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lineservice);
		isOperationExpand = false;
		isreservationExpand = false;
		isplusExpand = false;
		initview();
		loadData();
	}

	/**
	 * Binds each section's header (RelativeLayout), row container (LinearLayout), icon and count
	 * label. Only the three headers, the back icon and the apply text get click listeners. It must
	 * run before loadData, which writes into these fields.
	 */
	private void initview() {
		rl_layout_operation = (RelativeLayout) findViewById(R.id.rl_layout_operation);
		ll_layout_operation = (LinearLayout) findViewById(R.id.ll_layout_operation);
		iv_load_operation = (ImageView) findViewById(R.id.iv_load_operation);
		tv_load_operation = (TextView) findViewById(R.id.tv_load_operation);
		rl_layout_operation.setOnClickListener(this);

		rl_layout_reservation = (RelativeLayout) findViewById(R.id.rl_layout_reservation);
		ll_layout_reservation = (LinearLayout) findViewById(R.id.ll_layout_reservation);
		iv_load_check = (ImageView) findViewById(R.id.iv_load_check);
		tv_load_check = (TextView) findViewById(R.id.tv_load_check);
		rl_layout_reservation.setOnClickListener(this);

		rl_layout_plus = (RelativeLayout) findViewById(R.id.rl_layout_plus);
		ll_layout_plus = (LinearLayout) findViewById(R.id.ll_layout_plus);
		iv_load_plus = (ImageView) findViewById(R.id.iv_load_plus);
		tv_load_plus = (TextView) findViewById(R.id.tv_load_plus);
		rl_layout_plus.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_apply_now = (TextView) findViewById(R.id.tv_apply_now);
		tv_apply_now.setOnClickListener(this);
	}

	/**
	 * Fills the sections with fixed content: the count labels read 2, 3 and 4, matching the loops
	 * that add 2, 3 and 4 centred rows. Row numbers start at 0, so the operation section shows
	 * "手术预约0" and "手术预约1".
	 */
	private void loadData() {
		tv_load_operation.setText("2项可预约");
		tv_load_check.setText("3项可预约");
		tv_load_plus.setText("4项可预约");
		// All nine rows share this one LayoutParams object, so changing lp afterwards affects
		// every row. The 20-pixel top and bottom margins space the rows apart.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 20, 0, 20);
		for (int i = 0; i < 2; i++) {
			TextView tv = new TextView(this);
			tv.setText("手术预约" + i);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			ll_layout_operation.addView(tv);
		}
		for (int i = 0; i < 3; i++) {
			TextView tv = new TextView(this);
			tv.setText("检查预约" + i);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);			
			tv.setLayoutParams(lp);
			ll_layout_reservation.addView(tv);
		}
		for (int i = 0; i < 4; i++) {
			TextView tv = new TextView(this);
			tv.setText("特约加号" + i);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			ll_layout_plus.addView(tv);
		}

	}

	/**
	 * Headers open OrderTypeActivity with orderType 1 for operation and 2 for check. The plus
	 * header opens ReservationActivity with no extra, apply opens ServiceNeedApplyforActivity, and
	 * back closes this screen. Other ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_layout_operation:
			startActivity(new Intent(this, OrderTypeActivity.class).putExtra(
					"orderType", 1));
			break;
		case R.id.rl_layout_reservation:
			startActivity(new Intent(this, OrderTypeActivity.class).putExtra(
					"orderType", 2));
			break;
		case R.id.rl_layout_plus:
			Intent intent = new Intent(this,ReservationActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_apply_now:
			startActivity(new Intent(this,ServiceNeedApplyforActivity.class));
			break;
		}
	}
}
