/*
 * Form for adding a family member or editing an existing one, chosen by the integer extra
 * STATE_TYPE, where 5 means edit and any other value means add. In edit mode the member is loaded
 * by the string extra family, and its name, birthday and sex fill the form. The sex radio group
 * keeps sextype in step, and a date wheel dialog sets birthday. The save button sends name,
 * sextype, birthday and the current account's access token to the user module, showing a progress
 * dialog until the callback arrives. A successful add returns RESULT_ADD_FAMILY_OK to the caller,
 * while a successful edit only finishes.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.user.AddFamilyHandler;
import com.welvano.android.chat.ui.DateWheelDialog;
import com.welvano.android.dao.chat.FamilyMememberEntity;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class AddFamilyMemberActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_name;
	private RadioGroup genderGroup;
	private RadioButton femaleRadioButton;
	private RadioButton maleRadioButton;
	/**
	 * Sex code sent with the form, with 1 for the male button, 2 for female and 0 for the secret
	 * option; it starts as 1.
	 */
	private String sextype = "1";
	private Button btn_addhome_save;
	private int state;
	private String familyMemberLocalId;
	private FamilyMememberEntity fme;
	private ProgressDialog pd;
	/**
	 * Same value as RESULT_OK, so a caller can test the result against either.
	 */
	public int RESULT_ADD_FAMILY_OK = RESULT_OK;
	private TextView tv_time;
	private DateWheelDialog dateDialog;
	/**
	 * Defaults to today's date as yyyy-MM-dd, which setupView shows in tv_time; edit mode
	 * overwrites it with the stored birthday.
	 */
	private String birthday = DateUtil.toTime(System.currentTimeMillis(),
			"yyyy-MM-dd");
	private RadioButton radioSecret;
	private static String tag = "AddFamilyMemberActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_add);
		bindBackButton();
		setupView();
		addListener();
		// Must run after addListener, because checking a radio button in getInfo fires the change
		// listener, and that listener is what sets sextype from the stored member.
		getInfo();
	}

	private void getInfo() {
		state = getIntent().getIntExtra("STATE_TYPE", -1);
		if (state == 5) {
			familyMemberLocalId = getIntent().getStringExtra("family");
			fme = BizLayer.getInstance().getUserModule()
					.loadFamilyMememberEntityFromId(familyMemberLocalId);
			// When no member matches the id, the form keeps its defaults.
			if (fme != null) {
				et_name.setText(fme.getNickname());
				birthday = fme.getBirthday();
				tv_time.setText(birthday);
				// A stored sex of 1 checks male and 2 checks female, and anything else checks the
				// secret option, so 0 and 3 both land on secret.
				if (1 == fme.getSex()) {
					genderGroup.check(maleRadioButton.getId());
				} else if (2 == fme.getSex()) {
					genderGroup.check(femaleRadioButton.getId());
				} else {
					genderGroup.check(radioSecret.getId());
				}

			}
		}
	}

	private void addListener() {
		btn_addhome_save.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		genderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == femaleRadioButton.getId()) {
							sextype = "2";
						} else if (checkedId == maleRadioButton.getId()) {
							sextype = "1";
						} else if (checkedId == radioSecret.getId()) {
							sextype = "0";
						}
					}
				});
	}

	private void setupView() {
		et_name = (EditText) findViewById(R.id.editText1);
		tv_time = (TextView) findViewById(R.id.tv_time);
		genderGroup = (RadioGroup) findViewById(R.id.radioGroup);
		femaleRadioButton = (RadioButton) this.findViewById(R.id.radioFemale);
		maleRadioButton = (RadioButton) this.findViewById(R.id.radioMale);
		radioSecret = (RadioButton) findViewById(R.id.radioSecret);
		btn_addhome_save = (Button) findViewById(R.id.btn_addhome_save);
		tv_time.setText(birthday);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_time:
			// Each tap builds a new dialog that starts at the current date; only the confirm
			// button changes birthday, formatting the chosen date as yyyy-MM-dd.
			dateDialog = new DateWheelDialog.Builder(this,
					Calendar.getInstance())
					.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Calendar c = dateDialog.getSetCalendar();
							Date date = c.getTime();
							birthday = DateUtil.toTime(date, "yyyy-MM-dd");
							tv_time.setText(birthday);
							dateDialog.dismiss();
						}
					}).setTitle("请设置生日").setNegativeButton("取消", null).create();
			dateDialog.show();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_addhome_save:
			// The blank check uses the trimmed name, but the untrimmed text is what gets sent.
			if (!"".equals(et_name.getText().toString().trim())) {
				// The progress dialog is kept in pd so the callbacks below can dismiss it.
				pd = KKHelper.showProgreeDialog(this);
				if (state == 5) {
					// The edit path needs fme loaded in getInfo, because its family member id
					// identifies the member being changed.
					BizLayer
							.getInstance()
							.getUserModule()
							.editFamilyMember(
									et_name.getText().toString(),
									sextype,
									birthday,
									BizLayer.getInstance().getUserModule()
											.getCurrentAccount()
											.getAccessToken(), this,
									fme.getFamilyMemberId(),
									new SimpleHttpResponseHandler() {

										@Override
										public void onSuccess() {
											pd.dismiss();
											KKHelper.showToast("修改成功");
											AddFamilyMemberActivity.this
													.finish();
										}

										@Override
										public void onFailure(YaltaError ye) {
											// On failure the dialog closes and the screen stays
											// open for another try.
											pd.dismiss();
										}

									});
				} else {
					BizLayer
							.getInstance()
							.getUserModule()
							.addFamilyMember(
									et_name.getText().toString(),
									sextype,
									birthday,
									BizLayer.getInstance().getUserModule()
											.getCurrentAccount()
											.getAccessToken(), this,
									new AddFamilyHandler() {

										@Override
										public void addFamilyMemberSuccess(
												FamilyMememberEntity fme) {
											pd.dismiss();
											KKHelper.showToast("添加成功");
											// The result is set before finish, so it reaches the
											// activity that started this one.
											AddFamilyMemberActivity.this
													.setResult(RESULT_ADD_FAMILY_OK);
											AddFamilyMemberActivity.this
													.finish();
										}

									});
				}
			} else {
				KKHelper.showToast("姓名不能为空");
			}
			break;
		}
	}

}
