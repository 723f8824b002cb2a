/*
 * Lets the user pick a date from a doctor's weekly schedule and a part of that day, then returns
 * both to the calling screen. On creation it shows the current month and requests the doctor's
 * duty list. disposeData turns the on-duty weekdays into concrete dates, which are marked on the
 * calendar and are the only dates a click accepts. Clicking a marked date requests that day's slot
 * info, whose response shows, labels and checks the morning, afternoon and evening buttons and
 * sets isFull. The confirm button checks the date and period, asks first when the period is full,
 * and returns date, label and period number as the result.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.KCalendar;
import com.welvano.data.DutyInfoBean;
import com.welvano.data.DutyListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseTimeActivity extends BaseActivity implements View.OnClickListener {
	private KCalendar calendar;// 日历
	private TextView calendar_month;
	private RelativeLayout last_month, next_month;
	private RadioGroup rg_time;// 时间选项
	private RadioButton rb_morning, rb_afternoon, rb_evening;
	private Button btn_confirm;
	/**
	 * Last date clicked on the calendar, marked or not; finalDate only takes it over when it is in
	 * dataList.
	 */
	private String selectDate;
	private String finalDate;
	private String timeOfDay;
	/**
	 * Period number sent back as timeInt: 1 morning, 2 afternoon, 3 evening, and 0 after a request
	 * error.
	 */
	private int timeOfDayInt;
	/**
	 * Dates built by disposeData from the duty list; both the calendar marks and the click filter
	 * read it, and it is only ever appended to.
	 */
	private List<String> dataList = new ArrayList<String>();
	private long doctorId;
	private ArrayList<DutyListBean.DutyBean> dutyLists = new ArrayList<DutyListBean.DutyBean>();
	/**
	 * Set once a marked date has been clicked; chooseTimeSuccess refuses to return a result
	 * without it.
	 */
	private boolean isChoose;
	private RequestQueue mRequestQueue;
	/**
	 * Today's date as yyyy-MM-dd, set in initView; disposeData counts schedule offsets from it and
	 * lastMonthIsClick compares the shown month with it.
	 */
	private String curDate = null; // 当前日期
	/**
	 * False while the duty list is empty or not yet loaded, in which case the confirm button just
	 * closes the screen.
	 */
	private boolean isHasData;// 是否有排期数据
	private ProgressDialog dialog;
	/**
	 * Slot info for the selected date; stays null until the first loadIsDuty response, and the
	 * period buttons' listener reads it.
	 */
	private DutyInfoBean.DutyInfo dutyInfo=null;
	/**
	 * True when the chosen period has no slots left (n <= 0); confirm then asks before returning.
	 */
	private boolean isFull;//当前时段是否已满
	private LinearLayout ll_total;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosetime);
		// Defaults to 0 when the caller passes no doctorId; the value is sent with both requests.
		doctorId = getIntent().getLongExtra("doctorId", 0);
		initView();
	}

	/**
	 * 布局中的组件定义
	 */
	private void initView() {
		TextView textTitle = (TextView) findViewById(R.id.tv_title);
		textTitle.setText("选择时间");
		findViewById(R.id.iv_back).setOnClickListener(this);
        ll_total = (LinearLayout) findViewById(R.id.ll_total);
		calendar = (KCalendar) findViewById(R.id.calendar);
		calendar_month = (TextView) findViewById(R.id.calendar_month);
		last_month = (RelativeLayout) findViewById(R.id.calendar_last_month);
		next_month = (RelativeLayout) findViewById(R.id.calendar_next_month);
		rg_time = (RadioGroup) findViewById(R.id.rg_time);
		rb_morning = (RadioButton) findViewById(R.id.rb_moring);
		rb_afternoon = (RadioButton) findViewById(R.id.rb_afternoon);
		rb_evening = (RadioButton) findViewById(R.id.rb_evening);
		btn_confirm = (Button) findViewById(R.id.btn_sure);
		btn_confirm.setOnClickListener(this);
		/** 显示当月的年和月 */
		calendar_month.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		curDate = format.format(new java.util.Date(System.currentTimeMillis()));
        if (curDate != null) {
			// The year is the text before the first hyphen and the month the text between the
			// first and last hyphen, so a month part of 07 parses to 7.
			int years = Integer.parseInt(curDate.substring(0,
					curDate.indexOf("-")));
			int month = Integer.parseInt(curDate.substring(
					curDate.indexOf("-") + 1, curDate.lastIndexOf("-")));
			calendar.showCalendar(years, month);
		}
		/** 给日历控件添加点击事件 */
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1,
						dateFormat.lastIndexOf("-")));
				// Ignores dates whose month is one away from the shown month, which are the
				// neighbouring-month days in the grid; the -11 cases cover the year wrap, e.g.
				// shown month 1 and clicked month 12 gives 1 - 12 = -11.
				if (calendar.getCalendarMonth() - month == 1
						|| calendar.getCalendarMonth() - month == -11
						|| month - calendar.getCalendarMonth() == 1
						|| month - calendar.getCalendarMonth() == -11) {
					// 点击上月或下月，不进行操作
				} else {
					String lastSelectDate = selectDate;
					selectDate = dateFormat;

					// Only dates derived from the duty list are selectable; clearing all
					// backgrounds first keeps a single highlighted date.
					if (dataList.contains(selectDate)) {
						if (lastSelectDate != null) {
							calendar.removeAllBgColor();
						}
						calendar.setCalendarDayBgColor(dateFormat,
								R.drawable.calendar_select);
						DataFormatUtils.getDayOfWeek(selectDate);
						finalDate = selectDate;
						isChoose = true;
						loadIsDuty(finalDate);
					} else {
						// An unmarked date loses any background, while finalDate keeps the
						// previous valid choice.
						calendar.removeCalendarDayBgColor(selectDate);
					}
				}

			}
		});
		/** 更新日历数据 */
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
				calendar_month.setText(year + "年" + month + "月");
			}
		});
		last_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				calendar.lastMonth();
				lastMonthIsClick(calendar);

			}
		});
		next_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				calendar.nextMonth();
				lastMonthIsClick(calendar);
			}
		});
		rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Fires on user taps and also on the setChecked calls in the slot-info response,
				// so timeOfDay, timeOfDayInt and isFull follow whichever button ends up checked.
				switch (checkedId) {
				case R.id.rb_moring:
					if (rb_morning.isChecked()) {
						timeOfDay = "上午";
						timeOfDayInt = 1;
                        isFull=dutyInfo.morning.n<=0;
                    }
					break;
				case R.id.rb_afternoon:
                    if (rb_afternoon.isChecked()) {
						timeOfDay = "下午";
						timeOfDayInt = 2;
                        isFull=dutyInfo.afternoon.n<=0;
                    }
					break;
				case R.id.rb_evening:
                    if (rb_evening.isChecked()) {
						timeOfDay = "晚上";
						timeOfDayInt = 3;
                        isFull=dutyInfo.evening.n<=0;
                    }
					break;
				}
			}
		});
		// The queue must exist before loadData runs, because loadData adds the first request to
		// it.
		mRequestQueue = Volley.newRequestQueue(this);
		loadData();

	}
	/**
	 * 查询排班信息
     */
	private void loadIsDuty(String data) {
        AppContext app = (AppContext) getApplication();
        if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "duty.getinfo");
			params.put("date", data);
			params.put("doctorid", doctorId+"");
			String accesstoken = URLEncoderUtils
					.encoder(app.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DutyInfoBean> gsonRequest = new GsonRequest<DutyInfoBean>(url, DutyInfoBean.class, null,
					loadIsDutyDataListener(), DataErrorListener());
			// 20 second timeout, one retry, and a backoff multiplier of 1.0 so the retry keeps the
			// same timeout.
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
					1.0f));
			mRequestQueue.add(gsonRequest);
        } else {
            // Without a login no request is sent; the login prompt is shown over ll_total instead.
            Utils.showGoLoginDialog(this);
            ShowLoginUtils.showLogin(this, ll_total);
        }
    }
	/**
	 * 查询排班列表
	 */
	private void loadData() {
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "duty.getlist");
			params.put("doctorid", doctorId+"");
			String accesstoken = URLEncoderUtils
					.encoder(app.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DutyListBean> gsonRequest = new GsonRequest<DutyListBean>(url, DutyListBean.class, null,
					loadDataListener(), DataErrorListener());
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
					1.0f));
			mRequestQueue.add(gsonRequest);
			// Opened after the request is queued and closed by loadDataListener or
			// DataErrorListener.
			dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
		} else {
            Utils.showGoLoginDialog(this);
            ShowLoginUtils.showLogin(this, ll_total);
        }

	}
	/**
	 * 查询时段信息
	 */
	private Response.Listener<DutyInfoBean> loadIsDutyDataListener() {
		return new Response.Listener<DutyInfoBean>() {

			@Override
			public void onResponse(DutyInfoBean response) {
			   // Code 1 means success, 4 sends the user to log in, and any other code shows the
			   // server's message.
			   if(response.code==1){
				   if(response.data!=null){
					   dutyInfo=response.data;
					   DutyInfoBean.DayDuty evening=response.data.evening;
					   DutyInfoBean.DayDuty afternoon=response.data.afternoon;
					   DutyInfoBean.DayDuty morning=response.data.morning;
					   // Each period with flag set is shown and checked. A RadioGroup keeps one
					   // checked button, so handling evening, then afternoon, then morning leaves
					   // the earliest shown period checked, and isFull ends up reflecting that
					   // period.
					   if(evening.flag){
						   rb_evening.setVisibility(View.VISIBLE);
						   if(evening.n>0){
							   rb_evening.setChecked(true);
							   rb_evening.setText("晚上");
							   isFull=false;
						   }else{
							   rb_evening.setChecked(true);
							   isFull=true;
							   SpannableString sp = new SpannableString("晚上（已满）可尝试加号");
							   // Each label is two characters plus the four-character full marker,
							   // so index 6 starts the span at the hint text that follows and
							   // colours it to the end.
							   sp.setSpan(new ForegroundColorSpan(0xFFF5552E), 6, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							   rb_evening.setText(sp);
						   }
					   }else{
						   rb_evening.setVisibility(View.GONE);
					   }
					   if(afternoon.flag){
						   rb_afternoon.setVisibility(View.VISIBLE);
						   if(afternoon.n>0){
							   isFull=false;
							   rb_afternoon.setChecked(true);
							   rb_afternoon.setText("下午");
						   }else{
							   isFull=true;
							   rb_afternoon.setChecked(true);
							   SpannableString sp = new SpannableString("下午（已满）可尝试加号");
							   sp.setSpan(new ForegroundColorSpan(0xFFF5552E), 6, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							   rb_afternoon.setText(sp);
						   }
					   }else{
						   rb_afternoon.setVisibility(View.GONE);
					   }
					   if(morning.flag){
						   rb_morning.setVisibility(View.VISIBLE);
						   if(morning.n>0){
							   isFull=false;
							   rb_morning.setChecked(true);
							   rb_morning.setClickable(true);
							   rb_morning.setText("上午");
						   }else{
							   isFull=true;
							   rb_morning.setChecked(true);
							   SpannableString sp = new SpannableString("上午（已满）可尝试加号");
							   sp.setSpan(new ForegroundColorSpan(0xFFF5552E), 6, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							   rb_morning.setText(sp);
						   }
					   }else{
						   rb_morning.setVisibility(View.GONE);
					   }
				   }

			   }else if (response.code == 4) {
					Utils.showGoLoginDialog(ChooseTimeActivity.this);
					ShowLoginUtils.showLogin(ChooseTimeActivity.this, ll_total);
			   }else{
				   ToastUtils.ShowShort(ChooseTimeActivity.this, response.msg);
			   }
			}
		};
	}
    /**
     * 查询排班列表
     */
	private Response.Listener<DutyListBean> loadDataListener() {
		return new Response.Listener<DutyListBean>() {

			@Override
			public void onResponse(DutyListBean response) {
				// The loading dialog is closed before the code is checked, so it goes away on
				// every response.
				ProgressDialogUtils.Close(dialog);
				if (response.code == 1) {
					if (response.data != null) {
						disposeData(response);
					}
				} else if (response.code == 4) {
					    Utils.showGoLoginDialog(ChooseTimeActivity.this);
					    ShowLoginUtils.showLogin(ChooseTimeActivity.this, ll_total);
				} else {
					ToastUtils.ShowShort(ChooseTimeActivity.this, response.msg);
				}
			}
		};
	}
	private void disposeData(DutyListBean response) {
		dutyLists = response.data;
		if (dutyLists.size() != 0) {
			isHasData = true;
			// Each on-duty weekday yields two upcoming dates. With curWeekDay 3, weekday 5 gives
			// offsets 2 and 9, weekday 2 gives 6 and 13, and weekday 3 gives 7 and 14.
			for (DutyListBean.DutyBean lists : response.data) {
				if (lists.onduty) {
					int weekday = lists.weekday;
					int curWeekDay = DataFormatUtils.getDayOfWeek();
					if (weekday > curWeekDay && weekday < 8) {// 本周还有排期
						String day = DataFormatUtils.getDateStr(curDate,
								weekday - curWeekDay);
						dataList.add(day);
					}
					// 获取下周排期日期
					String day = DataFormatUtils.getDateStr(curDate, weekday
							- curWeekDay + 7);
					dataList.add(day);
					// 获取下下周排期日期
					if (weekday <= curWeekDay && weekday < 8) {
						String agterday = DataFormatUtils.getDateStr(curDate,
								weekday - curWeekDay + 14);
						dataList.add(agterday);
					}
				}

			}
			// Marks are added once, after every duty entry has been processed.
			calendar.addMarks(dataList, 0);
		} else {
			// With no schedule, isHasData is false and confirm just closes the screen.
			ToastUtils.ShowShort(this, "选中的医生没有排期，请返回重新选择医生");
			isHasData = false;
		}
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Shared by both requests: it hides all period buttons and clears the period, so
				// confirm asks for a time again.
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
				rb_morning.setVisibility(View.GONE);
				rb_afternoon.setVisibility(View.GONE);
				rb_evening.setVisibility(View.GONE);
				timeOfDayInt = 0;
				timeOfDay = "";
			}

		};
	}

	/**
	 * 判断是否是当前月，如果是当前月就隐藏上个月图标
	 */
	private void lastMonthIsClick(KCalendar calendar) {
		// Re-parses curDate the same way as initView; the previous-month button is hidden only
		// while the calendar shows the current month.
		int years = Integer.parseInt(curDate.substring(0, curDate.indexOf("-")));
		int month = Integer.parseInt(curDate.substring(
				curDate.indexOf("-") + 1, curDate.lastIndexOf("-")));
		if (years == calendar.getCalendarYear()
				&& month == calendar.getCalendarMonth()) {// 判断是否是当前月，如果是当前月就隐藏上个月图标
			last_month.setVisibility(View.GONE);
		} else {
			last_month.setVisibility(View.VISIBLE);
		}
	}

    /**
     * 提示已满
     */
    private void showAcceptDialog() {
        new AlertDialog(this).builder()
                .setMsg("\n您确定要尝试吗？此时段我们不能完全保证能挂到号。\n")
                .setCancelable(false).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button proceeds as if the slot were free; the negative button does
                // nothing else.
                chooseTimeSuccess();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_sure:
			// Checks run in order: no schedule closes the screen, then a date is required, then a
			// period, then a full period needs confirmation.
			if (!isHasData) {
				finish();
				return;
			}
			if (finalDate == null || finalDate.equals("")) {
				ToastUtils.ShowShort(this, "请选择正确的日期");
				return;
			}
			if (timeOfDay == null || timeOfDay.equals("")) {
				ToastUtils.ShowShort(this, "请选择时间");
				return;
			}
            if(isFull){
                showAcceptDialog();
            }else{
                chooseTimeSuccess();
            }
			break;

		default:
			break;
		}

	}

	private void chooseTimeSuccess() {
		Intent intent = new Intent();
		// isChoose guards the case where no marked date has ever been clicked.
		if (isChoose) {
			intent.putExtra("date", finalDate);
			intent.putExtra("timeStr", timeOfDay);
			intent.putExtra("timeInt", timeOfDayInt);
			// The caller reads back the date, timeStr and timeInt extras along with RESULT_OK.
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtils.ShowShort(this, "请选择正确的日期");
			return;
		}
	}

}
