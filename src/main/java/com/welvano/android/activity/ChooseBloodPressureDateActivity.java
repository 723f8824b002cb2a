package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.DataFormatUtils;

import java.util.Calendar;

/**
 * 血压记录查询的起止日期。选开始日期时传入 "endtime"（不能晚于它）和当前的 "showStartTime"；
 * 选结束日期时传入 "starttime"（不能早于它）和当前的 "showEndTime"。"确定"以结果码 999 带回
 * "birthday"（yyyy.MM.dd）。没有对应的布局，界面在代码里建。
 */
public class ChooseBloodPressureDateActivity extends BaseActivity {

	private DatePicker datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		boolean chooseStart = intent.hasExtra("endtime");
		long show = chooseStart ? intent.getLongExtra("showStartTime", System.currentTimeMillis())
				: intent.getLongExtra("showEndTime", System.currentTimeMillis());
		setContentView(buildView(chooseStart ? "选择开始日期" : "选择结束日期"));
		if (chooseStart) {
			datePicker.setMaxDate(intent.getLongExtra("endtime", System.currentTimeMillis()));
		} else {
			datePicker.setMinDate(intent.getLongExtra("starttime", 0));
			datePicker.setMaxDate(System.currentTimeMillis());
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(show);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	private View buildView(String titleText) {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText(titleText);
		title.setTextSize(18);
		root.addView(title);
		datePicker = new DatePicker(this);
		root.addView(datePicker);
		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button done = new Button(this);
		done.setText("确定");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				Intent data = new Intent();
				data.putExtra("birthday", DataFormatUtils.timeToDataForDian(calendar.getTimeInMillis()));
				setResult(999, data);
				finish();
			}
		});
		buttons.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}
}
