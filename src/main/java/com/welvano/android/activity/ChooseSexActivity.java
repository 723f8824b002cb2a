/*
 * Offers 男 and 女 on a wheel, preselects the one named in the "sex" extra, and returns a numeric
 * sexId with result code 200 when Done is tapped.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.view.WheelView;

import java.util.ArrayList;

public class ChooseSexActivity extends BaseActivity implements View.OnClickListener {
	private WheelView wheelview;
	private TextView tv_cancer;
	private TextView tv_done;
	private String sexType;
	private int sexId;
	private ArrayList<String> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		sexType = getIntent().getStringExtra("sex");
		sexId =0;
		// sexId starts at 1, the value the listener gives 男.
		sexId =1;
		
		mData = new ArrayList<String>();
		mData.add("男");
		mData.add("女");

		initView();
	}

	private void initView() {
		wheelview = (WheelView) findViewById(R.id.wheelview);
		wheelview.setOffset(2);
		wheelview.setItems(mData);
		// sexType must not be null, because equals is called on it. Any value other than the two
		// labels selects index 0.
		if (sexType.equals("男")) {
			wheelview.setSeletion(0);
		} else if (sexType.equals("女")) {
			wheelview.setSeletion(1);
		} else {
			wheelview.setSeletion(0);
		}

		wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				// The mapping is: 保密 gives 0, 男 gives 1, and anything else, which here is 女, gives
				// 2.
				if (item.equals("保密")) {
					sexId = 0;
				} else if (item.equals("男")) {
					sexId = 1;
				} else {
					sexId = 2;
				}

			}
		});
		tv_cancer = (TextView) findViewById(R.id.tv_cancer);
		tv_done = (TextView) findViewById(R.id.tv_done);
		tv_cancer.setOnClickListener(this);
		tv_done.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancer:
				finish();
				break;
				case R.id.tv_done:
					Intent intent = new Intent();
					intent.putExtra("sexId", sexId);
					// The caller checks for result code 200 and reads the "sexId" extra.
					setResult(200, intent);
					finish();
					break;
		}

	}
}
