/*
 * Lets the user pick a quantity and a unit on two wheels and returns them joined as one string.
 * Each wheel's listener stores its current item. tv_done puts num_info + dis_info in the "num"
 * extra with RESULT_OK, while tv_cancer finishes without setting a result.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvano.android.R;
import com.welvano.android.view.WheelView;

import java.util.Arrays;

/**
 * 双滚轮选择界面
 */
public class DoubleWheelActivity extends BaseActivity implements View.OnClickListener{
	private final static String[] NUMBER = new String[] { "1", "2", "3" };
	private final static String []DISCRIPTION = new String[]{"瓶","盒","袋"};
	private WheelView wheelview1;
	private WheelView wheelview2;
	String num_info = "";
	String dis_info = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_double_wheelview);
		initView();
	}

	public void initView() {
		wheelview1 = (WheelView) findViewById(R.id.wheelview1);
		wheelview2 = (WheelView) findViewById(R.id.wheelview2);
		findViewById(R.id.tv_done).setOnClickListener(this);
		findViewById(R.id.tv_cancer).setOnClickListener(this);
		wheelview1.setOffset(2);
		wheelview2.setOffset(2);
		wheelview1.setItems(Arrays.asList(NUMBER));
		wheelview2.setItems(Arrays.asList(DISCRIPTION));
		// These defaults match setSeletion(1) below, so pressing done without scrolling returns
		// "2" + "盒", that is "2盒".
		num_info = Arrays.asList(NUMBER).get(1);
		dis_info = Arrays.asList(DISCRIPTION).get(1);
		wheelview1.setSeletion(1);
		wheelview1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				num_info = item;
			}
		});
		wheelview2.setSeletion(1);
		wheelview2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				dis_info = item;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_done:
			// Plain concatenation with no separator; for example, "3" and "袋" give "3袋".
			String final_info = num_info + dis_info;
			System.out.println("=====final_info===" + final_info);
			Intent intent = new Intent();
			intent.putExtra("num", final_info);
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		// No result is set, so the caller receives RESULT_CANCELED.
		case R.id.tv_cancer:
			finish();
			break;
		}
	}
}
