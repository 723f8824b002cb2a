/*
 * Lets the user pick one of ten generated insurance names on a wheel. Done returns the chosen text
 * as the "name" extra with result code 700, and Cancel closes without setting a result.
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

public class ChooseInsuranceActivity extends BaseActivity implements View.OnClickListener{
	private WheelView wheelview;
	private TextView tv_cancer;
	private TextView tv_done;
	/**
	 * The array is static, so every instance shares it, and each onCreate refills it with the same
	 * ten strings.
	 */
	private static final String[] PLANETS = new String[10];
	private String name;
	private String relative;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (int i =0;i<10;i++){
			PLANETS[i]="中国人寿保险"+i;
		}
		// The default result is index 3, the same item the wheel starts on, so Done without
		// scrolling returns the item shown.
		relative=PLANETS[3];
		setContentView(R.layout.activity_chooseinsurance);
		initView();
	}

	private void initView() {
		
		wheelview=(WheelView) findViewById(R.id.wheelview);
		wheelview.setOffset(2);
		wheelview.setItems(Arrays.asList(PLANETS));
		wheelview.setSeletion(3);
		wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Only the item text is kept; the selected index is not stored.
				relative=item;
			}
		});
		tv_cancer=(TextView) findViewById(R.id.tv_cancer);
		tv_cancer.setOnClickListener(this);
		tv_done=(TextView) findViewById(R.id.tv_done);
		tv_done.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_cancer:
			finish();
			break;
		case R.id.tv_done:
			Intent intent=new Intent();
			intent.putExtra("name", relative);
			// The caller must check for result code 700 and read the choice from the "name" extra.
			setResult(700, intent);
			finish();
			break;
		}
	}
	
}
