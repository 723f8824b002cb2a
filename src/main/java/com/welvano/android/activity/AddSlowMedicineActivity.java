/*
 * Lets the user pick a quantity and type a remark for the medicine type passed in as the "id" and
 * "name" extras, then returns them to the caller. rl_time opens DoubleWheelActivity for request
 * 10, and its "num" extra fills tv_num. Once tv_num is filled, bt_done sends back result code 10
 * carrying the id, the name, the first two characters of the quantity and the remark.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvano.android.R;

public class AddSlowMedicineActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_layout;
	TextView tv_view, tv_num;
	EditText rl_content;
	String typeId;
	String typeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeId = "";
		typeName = "";
		setContentView(R.layout.activity_add_medicine);
		typeId = getIntent().getExtras().getString("id");
		typeName = getIntent().getExtras().getString("name");
		initView();
	}

	public void initView() {
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(this);
		tv_view = (TextView) findViewById(R.id.tv_diseasename);
		tv_view.setText(typeName);
		findViewById(R.id.rl_time).setOnClickListener(this);
		findViewById(R.id.iv_delete).setOnClickListener(this);
		findViewById(R.id.bt_cancer).setOnClickListener(this);
		findViewById(R.id.bt_done).setOnClickListener(this);
		tv_num = (TextView) findViewById(R.id.tv_num);
		rl_content = (EditText) findViewById(R.id.rl_content);
		rl_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Trim the remark to the 50-character limit
				if(arg0.toString().length()>50){
					// setText calls this watcher again, but the text is then exactly 50
					// characters, so the check fails and the recursion stops.
					rl_content.setText(arg0.toString().substring(0, 50));
					Toast.makeText(AddSlowMedicineActivity.this, "最多只能输入50个汉字", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.rl_layout:
			finish();
			break;
		case R.id.iv_delete:
			finish();
			break;
		case R.id.rl_time:
			intent = new Intent(this, DoubleWheelActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.bt_cancer:
			finish();
			break;
		case R.id.bt_done:
			// Filled only from DoubleWheelActivity's result; it is empty until the user picks a
			// quantity.
			String num = tv_num.getText().toString();
			if (num.equals("")) {
				Toast.makeText(this, "请选择数量", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent();
				intent.putExtra("id", typeId);
				intent.putExtra("first_name", typeName);
				// num must hold at least two characters or substring throws. For "12", second_name
				// is "1" and third_name is "2"; anything after the second character is dropped.
				intent.putExtra("second_name", num.substring(0, 1));
				intent.putExtra("third_name", num.substring(1, 2));
				intent.putExtra("remark", rl_content.getText().toString());
				setResult(10, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker closes without setting a result, and in that case tv_num is
		// left unchanged.
		if (data != null) {
			switch (requestCode) {
			case 10:
				String start_time = data.getExtras().getString("num");
				System.out.println("======start_time====" + start_time);
				tv_num.setText(start_time);
				break;
			default:
				break;
			}
		}
	}
}
