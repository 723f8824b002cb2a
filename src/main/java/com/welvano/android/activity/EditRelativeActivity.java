/*
 * Edits a relative's name, birthday and sex, starting from values passed in the launching intent
 * and handing the edited values back as a result. onCreate binds the views in initview before
 * setData fills them, because setData writes into those views. Tapping the birthday row opens
 * ChooseBirthdayActivity, and onActivityResult writes the returned birthday into the label. The
 * two sex checkboxes work as a pair that sets sexType. Done returns everything with result code
 * 200; back, cancel and the outer layout just finish, and on destroy the birthday preferences file
 * is wiped.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;

public class EditRelativeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	
	private static final int GO_BIRTHDAY = 100;
	private TextView tv_relative;
	private Button bt_cancer;//取消
	private Button bt_done;//完成
	private RelativeLayout rl_birthday;//生日
	private RelativeLayout rl_relative;
	private ImageView iv_back;
	private RelativeLayout rl_layout;
	private LinearLayout ll_layout;
	private EditText et_name;//姓名
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;
	private AppContext app;
	private CheckBox checkBox_man;
	private CheckBox checkBox_woman;
	private int sexType;//性别 1 男 2 女
	private TextView tv_birthday;
	private SharedPreferences sp_birthday;
	private String relative_birthday;
	private SharedPreferences sp;
	private String relative_name;
	private String name;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editrelative);
		initview();
		setData();
		
		
	}

	
	/**
	 * Shows any birthday stored under "relative_birthday", then fills the form from the intent
	 * extras. The intent's "birthday" is applied afterwards and unconditionally, so it replaces
	 * the stored value on screen. getExtras() must be non-null, so the caller has to supply
	 * extras.
	 */
	private void setData () {
		sp_birthday = getSharedPreferences("relative_birthday", MODE_PRIVATE);
		relative_birthday=sp_birthday.getString("relative_birthday", "");
		if (!"".equals(relative_birthday)) {
			tv_birthday.setText(relative_birthday);
		}
		
		et_name.setText(getIntent().getExtras().getString("name"));
		tv_birthday.setText(getIntent().getExtras().getString("birthday"));
		sexType = getIntent().getExtras().getInt("sex");
		// 1 checks the man box and 2 the woman box. Any other value, such as a missing extra read
		// as 0, leaves both boxes unchecked and sexType at that value.
		if (sexType == 1) {
			checkBox_man.setChecked(true);
		} else if (sexType == 2) {
			checkBox_woman.setChecked(true);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void initview(){
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		// The listener makes the inner panel clickable, so taps on it land in onClick's default
		// branch instead of reaching rl_layout, which would close the screen.
		ll_layout.setOnClickListener(this);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		checkBox_man = (CheckBox) findViewById(R.id.checkBox_man);
		
		checkBox_man.setOnCheckedChangeListener(this);
		checkBox_woman = (CheckBox) findViewById(R.id.checkBox_woman);
		checkBox_woman.setOnCheckedChangeListener(this);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_content);
		rl_birthday.setOnClickListener(this);
		
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
	
		bt_cancer = (Button) findViewById(R.id.bt_cancer);
		bt_cancer.setOnClickListener(this);
		bt_done = (Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. Only a RESULT_OK reply carrying data updates the label, so
		// backing out of the chooser keeps the old birthday.
		if (resultCode==RESULT_OK && data!=null) {
			String birthday = data.getStringExtra("birthday");
			tv_birthday.setText(birthday);
		}
	}
	
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_layout:
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_content:
			Intent intent = new Intent(this, ChooseBirthdayActivity.class);
			
			startActivityForResult(intent, GO_BIRTHDAY);
			break;
		case R.id.bt_cancer:
			finish();
			break;
		case R.id.bt_done:
			Intent intent3 = new Intent();
			intent3.putExtra("name", et_name.getText().toString().trim());
			intent3.putExtra("birthday", tv_birthday.getText().toString());
			intent3.putExtra("sex", sexType);
			setResult(200, intent3);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkBox_man:
			// Checking one box clears the other, so at most one stays checked; the cleared box's
			// callback sees isChecked false and changes nothing. Unchecking a box leaves sexType
			// at its last value.
			if (isChecked) {
				checkBox_woman.setChecked(false);
				sexType =1;
			}
			break;
		case R.id.checkBox_woman:
			if (isChecked) {
				checkBox_man.setChecked(false);
				sexType = 2;
			} 
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every entry in that preferences file, not just the birthday key, and commit
		// writes it synchronously before the activity goes away.
		sp_birthday.edit().clear().commit();
	}



}
