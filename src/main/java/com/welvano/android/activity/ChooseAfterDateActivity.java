/*
 * Picks a date no earlier than today and returns it as a zero-padded year-month-day string.
 * birthday starts as today's date and is rebuilt on every picker change, so done always returns
 * the date currently shown.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.TextView;

import com.welvano.android.R;

import java.util.Calendar;

/**
 * 选择日期,只能选今天及之后的日期
 * 
 */
public class ChooseAfterDateActivity extends BaseActivity implements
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
		// Calendar months run from 0 to 11, so values below 9 are January to September and get a
		// leading zero. For example, monthOfYear 8 gives "09" and 9 gives "10".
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
		// For example, monthOfYear 2 and day 5 give year-03-05.
		birthday = year + "-" + month + "-" + day;
		datePiker = (DatePicker) findViewById(R.id.datePiker);
		datePiker.init(year, monthOfYear, dayOfMonth,

		new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {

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
		
		// Midnight of today is the lower bound, so today itself stays selectable while every
		// earlier day is blocked.
		Calendar cal = Calendar.getInstance();  
		cal.set(
	    		cal.get(Calendar.YEAR),
	    		cal.get(Calendar.MONTH),
	    		cal.get(Calendar.DATE),
	            0, 0, 0);  
	    long time = cal.getTimeInMillis();
		datePiker.setMinDate(time);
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
			Intent intent = new Intent();
			intent.putExtra("date", birthday);
			// The chosen date goes back in the "date" extra with result code 0.
			setResult(0, intent);
			finish();
			break;

		default:
			break;
		}

	}

}
