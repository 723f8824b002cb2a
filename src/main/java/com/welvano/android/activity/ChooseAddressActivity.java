/*
 * Edits a delivery address. The text passed in the "address" extra is filled in, done returns the
 * trimmed text under the same key with result code 807, and cancel returns no result.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.welvano.android.R;

/**
 * 输入收件地址
 * 
 */
public class ChooseAddressActivity extends BaseActivity implements OnClickListener{
	
	private Button bt_cancer;
	
	private Button bt_done;

	private EditText et_address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseaddress);
		initView();
		// A missing extra gives null, which the EditText shows as empty text.
		String address=getIntent().getStringExtra("address");
		et_address.setText(address);
	}
	
	private void initView() {
		et_address=(EditText) findViewById(R.id.et_address);
		bt_cancer=(Button) findViewById(R.id.bt_cancer);
		bt_cancer.setOnClickListener(this);
		bt_done=(Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancer:
			finish();
			break;
		case R.id.bt_done:
			Intent intent=new Intent();
			intent.putExtra("address", et_address.getText().toString().trim());
			// Callers must check for 807, not RESULT_OK, to read the address.
			setResult(807, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
