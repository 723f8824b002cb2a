/*
 * Shows a wheel of the last 100 year labels, newest first, and returns the picked label together
 * with the name passed in. onCreate fills the shared static PLANETS array before initview hands it
 * to the wheel and preselects index 3. The wheel listener then updates relative as the user
 * scrolls.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.view.WheelView;

import java.util.Arrays;
import java.util.Calendar;

public class ChooseYearActivity extends BaseActivity implements View.OnClickListener{
	private String name;
	private String relative;
	private static final String[] PLANETS = new String[100];
	private WheelView wheelview;
	private TextView tv_cancer;
	private TextView tv_done;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name=getIntent().getStringExtra("name");
		Calendar c=Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		// Before any wheel selection, relative is the preselected wheel item, with the same suffix
		// as the other wheel items.
		 for(int i=0;i<100;i++){
			 // Index i holds year - i, so index 0 is the current year and index 99 is 99 years
			 // earlier.
			 PLANETS[i]=(year-i)+"年";
		 }
		relative= PLANETS[3];
		setContentView(R.layout.activity_chooseyear);
		initview();
	}
	private void initview() {
		wheelview = (WheelView)findViewById(R.id.wheelview);
		wheelview.setOffset(2);
		wheelview.setItems(Arrays.asList(PLANETS));
		// Must match the index used for relative's initial value in onCreate.
		wheelview.setSeletion(3);
		wheelview.setOnWheelViewListener(new com.welvano.android.view.WheelView.OnWheelViewListener() {

                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        relative = item;

                    }
                });
		tv_cancer = (TextView)findViewById(R.id.tv_cancer);
		tv_cancer.setOnClickListener(this);
		tv_done = (TextView)findViewById(R.id.tv_done);
		tv_done.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_done:
			Intent intent=new Intent();
			intent.putExtra("name", name);
			intent.putExtra("year", relative);
			// Done returns result code 600 with the name and the chosen label; cancel finishes
			// without setting a result.
			setResult(600, intent);
			finish();
			break;
		case R.id.tv_cancer:
			finish();
			break;

		default:
			break;
		}
	}

}
