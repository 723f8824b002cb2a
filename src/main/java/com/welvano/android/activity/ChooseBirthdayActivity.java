/*
 * Picks a family member's birthday, no later than today. The picker opens on 1 January 1990, and
 * birthday is set to that same date up front, so pressing done without scrolling returns
 * 1990-01-01. Each picker change rebuilds birthday as a zero-padded year-month-day string. Done
 * both stores the date in preferences and returns it to the caller.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.TextView;

import com.welvano.android.R;

import java.util.Calendar;

/**
 * 与家庭成员中的生日信息。
 * 
 */
public class ChooseBirthdayActivity extends BaseActivity implements
		OnClickListener {

	private DatePicker datePiker;

	private String birthday;

	private String month;

	private String day;

	// 取消的控件
	private TextView tv_cancer;

	// 完成的控件
	private TextView tv_done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosebirthday);
		initview();
	}

	private void initview() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		if (monthOfYear < 9) {
			month = "0" + (monthOfYear + 1);
		} else {
			month = "" + (monthOfYear + 1);
		}
		if (dayOfMonth < 10) {
			day = "0" + dayOfMonth;
		} else {
			day = "" + dayOfMonth;
		}
		// 与选择器初始日期 1990-01-01 保持同一格式
		birthday = 1990 + "-" + "01" + "-" + "01";
		datePiker = (DatePicker) findViewById(R.id.datePiker);
		// monthOfYear 0 is January, so the picker opens on 1 January 1990, the same date birthday
		// already holds.
		datePiker.init(1990, 0, 1,

		new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// Months are zero-based, so month 9, October, is the first to need no padding:
				// monthOfYear 9 gives "10".
				if (monthOfYear < 9) {
					month = "0" + (monthOfYear + 1);
				} else {
					month = "" + (monthOfYear + 1);
				}
				if (dayOfMonth < 10) {
					day = "0" + dayOfMonth;
				} else {
					day = "" + dayOfMonth;
				}
				birthday = year + "-" + month + "-" + day;
			}
		});
		// Now is the upper bound, so no future birthday can be chosen.
		datePiker.setMaxDate(System.currentTimeMillis());
		tv_cancer = (TextView) findViewById(R.id.tv_cancer);
		tv_cancer.setOnClickListener(this);
		tv_done = (TextView) findViewById(R.id.tv_done);
		tv_done.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancer:
			finish();
			break;

		case R.id.tv_done:
			// The date is saved under "relative_birthday" and also returned as the "birthday"
			// extra with RESULT_OK, so a caller can read either.
			SharedPreferences sp = getSharedPreferences("relative_birthday",
					MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("relative_birthday",birthday );
			edit.commit();
			setResult(RESULT_OK, new Intent().putExtra("birthday", birthday));
			finish();
			break;

		default:
			break;
		}

	}

}
