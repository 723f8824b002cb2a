/*
 * Shows a month calendar for booking, titled by the "kind" extra, with a fixed list of dates
 * marked as bookable. Tapping a marked date reveals the time chooser, and the confirm button opens
 * SurePaymentActivity carrying the same kind. initView finds the views, takes the current year and
 * month from today's yyyy-MM-dd string and then calls showCalendar, which draws that month, marks
 * the dates and wires the calendar and arrow listeners. curYear and curMonth stay fixed at today's
 * month, and after each move lastMonthIsClick hides the previous-month arrow when the calendar is
 * back on that month.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.view.KCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReservationActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_commot,tvTitle;
	private LinearLayout llChooseTime;
	private TextView popupwindow_calendar_month;
	private KCalendar calendar;
	private RelativeLayout calendar_last_month;
	private RelativeLayout calendar_next_month;
	private int curYear;
	private int curMonth;
	/**
	 * Booking type from the intent: 1 and 2 pick their own titles, and any other value, including
	 * the default 0 when the extra is absent, gets the third title; it is also forwarded to
	 * SurePaymentActivity.
	 */
	private int kind;
	/**
	 * yyyy-MM-dd of the day currently highlighted, or null before the first pick; kept so the
	 * previous highlight can be removed when another day is tapped.
	 */
	private String selectDate;

	private RadioGroup newRadioGroup;

	/**
	 * Dates marked on the calendar and for which the time chooser is shown; entries are yyyy-MM-dd
	 * strings compared with equals against the clicked date string.
	 */
	List<String> dates = new ArrayList<String>();

	/**
	 * Today's date as yyyy-MM-dd, set in initView before showCalendar runs, so showCalendar takes
	 * the curYear/curMonth branch for the header text.
	 */
	String curDate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);

		initView();

		kind=getIntent().getIntExtra("kind", 0);
				
		tvTitle=(TextView) findViewById(R.id.tv_title);
		if (kind==1) {
			tvTitle.setText("手术预约");
		}else if (kind==2) {
			tvTitle.setText("检查预约");
		}else {
			tvTitle.setText("加号预约");
		}
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		calendar_last_month = (RelativeLayout) findViewById(R.id.calendar_last_month);
		calendar_next_month = (RelativeLayout) findViewById(R.id.calendar_next_month);
		popupwindow_calendar_month = (TextView) findViewById(R.id.calendar_month);
		calendar = (KCalendar) findViewById(R.id.calendar);
		llChooseTime = (LinearLayout) findViewById(R.id.ll_choose_time);
		tv_commot = (TextView) findViewById(R.id.tv_commot);
		tv_commot.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		newRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_choose_time);
		newRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		SimpleDateFormat date1 = new SimpleDateFormat("yyyy-MM-dd");

		curDate = date1.format(new Date(System.currentTimeMillis()));
		// The year is everything before the first dash and the month sits between the first and
		// last dash, so for a yyyy-MM-dd string substring(0,4) gives the year and substring(5,7)
		// gives a two-digit month such as 07, which parseInt turns into 7.
		curYear = Integer.parseInt(curDate.substring(0, curDate.indexOf("-")));
		curMonth = Integer.parseInt(curDate.substring(curDate.indexOf("-") + 1, curDate.lastIndexOf("-")));
		showCalendar();

	}

	private void showCalendar() {
		if (curDate != null) {
			popupwindow_calendar_month.setText(new StringBuilder().append(curYear).append("年").append(curMonth).append("月").toString());
		} else {
			popupwindow_calendar_month.setText(new StringBuilder().append(calendar.getCalendarYear()).append("年")
					.append(calendar.getCalendarMonth()).append("月").toString());
		}

		// Today's month is drawn first, and the marks and listeners are attached to it afterwards.
		calendar.showCalendar(curYear, curMonth);

		dates.add("2015-03-18");
		dates.add("2015-03-19");
		dates.add("2015-03-22");

		calendar.addMarks(dates, 0);

		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			public void onCalendarClick(int row, int col, String dateFormat) {
				// The month is parsed from the clicked yyyy-MM-dd the same way as in initView.
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				// A difference of 1 means a trailing cell of the next month was tapped, and -11
				// covers the year wrap (January minus December is 1 - 12). In that case the
				// calendar pages forward instead of highlighting, and the arrow check runs because
				// the shown month changed.
				if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();
					lastMonthIsClick(calendar);
				} else {
					calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_select);
					if (selectDate != null) {
						calendar.removeCalendarDayBgColor(selectDate);
					}
					selectDate = dateFormat;
				}
				// The time chooser follows only the tapped date, including taps that page to the
				// next month.
				if (dates.contains(dateFormat)) {
					llChooseTime.setVisibility(View.VISIBLE);
				} else {
					llChooseTime.setVisibility(View.GONE);
				}
			}
		});

		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

			public void onCalendarDateChanged(int year, int month) {
				
				// Keeps the header in step with whatever month KCalendar moves to, whether by the
				// arrows or by the forward paging in the click listener.
				popupwindow_calendar_month.setText(new StringBuilder().append(year).append("年").append(month).append("月").toString());
				
			}
		});

		calendar_last_month.setOnClickListener(this);
		calendar_next_month.setOnClickListener(this);
	}

	/**
	 * 监测上一月按钮是否可以被点击
	 * 
	 * @param calendar
	 */
	private void lastMonthIsClick(KCalendar calendar) {
		// Compared with the month captured at start, so paging back stops at today's month; the
		// next-month arrow has no such limit.
		if (curYear == calendar.getCalendarYear() && curMonth == calendar.getCalendarMonth()) {
			calendar_last_month.setVisibility(View.GONE);
		} else {
			calendar_last_month.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.calendar_last_month:
			calendar.lastMonth();
			lastMonthIsClick(calendar);
			break;
		case R.id.calendar_next_month:
			calendar.nextMonth();
			lastMonthIsClick(calendar);
			break;
		// The payment screen receives the kind so it knows which booking type it is handling,
		// along with a fixed TAG text.
		case R.id.tv_commot:
			Intent intent=new Intent(this,SurePaymentActivity.class);
			intent.putExtra("TAG","加号预约  李明");
			intent.putExtra("kind",kind);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
