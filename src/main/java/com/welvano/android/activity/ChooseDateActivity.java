/*
 * Lets the user pick a date, prefilled from the data extra, and returns it to the caller as a
 * year-month-day string. onCreate parses the extra or falls back to 1895-1-1. initview seeds the
 * DatePicker with those parts and keeps year, month, day and birthday updated as the picker
 * changes. The done button sends birthday under the key date with result code 100, and dates after
 * the current moment cannot be chosen.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.LogUtils;

public class ChooseDateActivity extends BaseActivity implements View.OnClickListener {

    private String data;
    private String tag = "";//区分是谁调用
    private String year;
    private String month;
    private String day;
    private String birthday;
    private DatePicker datePiker;
    private TextView tv_cancer;
    private TextView tv_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_choosebirthday);
        data = getIntent().getStringExtra("data");
        tag = getIntent().getStringExtra("tag");
        if (data!=null) {
            // Expects the extra as three hyphen-separated parts, e.g. 2001-7-15; fewer parts would
            // make the indexing below throw.
            String[] split = data.split("\\-");
            year = split[0];
            month = split[1];
            day = split[2];
            birthday = year + "-" + month + "-" + day;
        }else{
            birthday ="1895-1-1";
            year = "1895";
            month = "1";
            day = "1";
        }
        initview();
    }

    private void initview() {
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        if (tag!=null&&tag.equals("birthday")) {
            tv_name.setText("出生日期");
        }
        findViewById(R.id.rllayout).setOnClickListener(this);
        findViewById(R.id.rl_layoutt).setOnClickListener(this);
        datePiker = (DatePicker) findViewById(R.id.datePiker);
        // DatePicker months are zero-based, so the stored month is lowered by one here, e.g. 7
        // becomes 6.
        datePiker.init(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                String mm;
                String dd;
                // Converts back to one-based and pads to two digits: monthOfYear 2 gives 03 and 11
                // gives 12. Days below 10 get a leading zero, e.g. 5 gives 05.
                if (monthOfYear < 9) {
                    mm = "0" + (monthOfYear + 1);
                    month = mm;
                } else {
                    mm = "" + (monthOfYear + 1);
                    month = mm;
                }
                if (dayOfMonth < 10) {
                    dd = "0" + (dayOfMonth);
                    day = dd;
                } else {
                    dd = "" + dayOfMonth;
                    day = dd;

                }
                // Until the picker changes, birthday keeps the unpadded form from onCreate, so the
                // returned format depends on whether the user moved the picker.
                birthday = year + "-" + month + "-" + day;
            }
        });
        datePiker.setMaxDate(System.currentTimeMillis());
        tv_cancer = (TextView) findViewById(R.id.tv_cancer);
        tv_cancer.setOnClickListener(this);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rllayout and cancel both close without setting a result. rl_layoutt also has this
            // listener but no matching case, so tapping it does nothing.
            case R.id.rllayout:
                finish();
                break;
            case R.id.tv_done:
                Intent intent = new Intent();
                intent.putExtra("date", birthday);
                LogUtils.logErro("kktest",birthday+"返回时间");
                // The code is 100 rather than RESULT_OK, so the caller must check for 100 before
                // reading the date extra.
                setResult(100, intent);
                finish();
                break;
            case R.id.tv_cancer:
                finish();
                break;

            default:
                break;
        }
    }}
