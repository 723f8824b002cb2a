/*
 * Shows a user's health profile, decoded from JSON passed in the launching intent under "profile",
 * and lets the fields be edited one at a time. Tapping a row opens an editor screen for a result
 * or, for gender, an action sheet. The new value is stored in mTempProfile and sent to the
 * "uc/profile/edit" endpoint by loadData. alert_which records which field is in flight, so the
 * shared success listener knows which value to copy into mNewProfile and which label to refresh.
 * It also recomputes BMI after a height or weight change.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.HealthrecordBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.ActionSheetDialog;

import java.util.HashMap;
import java.util.Map;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and reused as values of alert_which.
	 * ALERT_SEX is only set by the action sheet, which returns no activity result.
	 */
	private static final int ALERT_NAME = 1;
	private static final int ALERT_SEX = 2;

	private TextView tv_name, tv_sex, tv_birthday, tv_job_title, tv_height,
			tv_weight, tv_bmi;

	/**
	 * Profile as received in the intent. setBaseInfo reads it, and onClick checks its age before
	 * prefilling the date picker.
	 */
	private HealthrecordBean.Profile mProfile;
	/**
	 * mTempProfile holds the value sent for the pending edit. mNewProfile receives that value only
	 * after the server answers with code 0. Both are created in initView.
	 */
	private HealthrecordBean.Profile mTempProfile, mNewProfile;

	private static final int ALERT_BIRTHDAY = 3;
	private static final int ALERT_HEIGHT = 5;
	private static final int ALERT_JOB = 4;
	private static final int ALERT_WEIGHT = 6;
	/**
	 * Field of the outstanding request. It must be set before loadData so the success listener can
	 * dispatch on it.
	 */
	private int alert_which;

	/**
	 * Display-formatted birthday kept until the server confirms, because mTempProfile.birthday
	 * holds the dash-free form that is sent in the request.
	 */
	private String tempBirthday;
	private Context mContext;
	
	private LinearLayout dialog;
	private RelativeLayout rl_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseinfo);

		String profileStr = getIntent().getStringExtra("profile");
		// Decodes the profile extra from its JSON string.
		mProfile = new Gson().fromJson(profileStr,
				HealthrecordBean.Profile.class);
		// initView binds the TextViews and creates the temp and new profiles, so it has to run
		// before setBaseInfo and before any activity result arrives.
		initView();
		setBaseInfo();
	}

	private void setBaseInfo() {
		tv_name.setText(mProfile.truename);
		// Gender 1 shows the male label; any other value, including 0, shows the female label.
		String s = mProfile.gender == 1 ? "男" : "女";
		tv_sex.setText(s);
		// The birthday is parsed and reformatted only when present; a null or empty value leaves
		// the label's layout text.
		if (mProfile.birthday != null && !mProfile.birthday.equals("")) {
			String birthday = DataFormatUtils.timeToData1(DataFormatUtils
					.dataToTime1(mProfile.birthday));
			tv_birthday.setText(birthday);
		}
		tv_job_title.setText(mProfile.jobname);
		// Units are appended as text. The editor screens receive these strings, and the result and
		// BMI code cut the last two characters off to get the number back, e.g. "170cm" becomes
		// "170".
		tv_height.setText(mProfile.height + "cm");
		tv_weight.setText(mProfile.weight + "kg");
		tv_bmi.setText(Utils.round(mProfile.bmi, 2, 0) + "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing happens without result data, so an editor that returns no intent leaves the
		// profile unchanged.
		if (data == null)
			return;
		if (resultCode == RESULT_OK) {
			// The request code doubles as the field marker for the success listener.
			alert_which = requestCode;
			switch (requestCode) {
			case ALERT_NAME:
				mTempProfile.truename = data.getStringExtra("name");
				loadData("truename", mTempProfile.truename);

				break;
			case ALERT_JOB:
				mTempProfile.jobname = data.getStringExtra("jobName");
				loadData("jobname", mTempProfile.jobname);
				break;
			case ALERT_HEIGHT:
				String height = data.getStringExtra("height");
				// The height editor returns the value with a two-character unit, so the suffix is
				// cut before parsing, e.g. "175cm" gives 175.
				height = height.substring(0, height.length() - 2);
				mTempProfile.height = Integer.parseInt(height);
				loadData("height", mTempProfile.height + "");
				break;
			case ALERT_WEIGHT:
				String weight = data.getStringExtra("weight");
				weight = weight.substring(0, weight.length() - 2);
				mTempProfile.weight = Integer.parseInt(weight);
				loadData("weight", mTempProfile.weight + "");
				break;
			}
		} else if (resultCode == 100) {
			// The date picker answers with result code 100 instead of RESULT_OK, so the birthday
			// is handled here rather than in the switch above.
			alert_which = ALERT_BIRTHDAY;

			String birthdayStr = data.getExtras().getString("date");
			tempBirthday = DataFormatUtils.timeToData1(DataFormatUtils
					.dataToTime(birthdayStr));
			// The server gets the date without dashes, e.g. "1990-05-12" is sent as "19900512",
			// while tempBirthday keeps the display form for the label.
			mTempProfile.birthday = birthdayStr.replace("-", "");
			loadData("birthday", birthdayStr.replace("-", ""));

		}
	}

	/**
	 * Sends a single-field edit: "field" names the changed key, and that same key carries the new
	 * value. With no network it only shows a toast, so no label changes even though alert_which
	 * and mTempProfile already hold the attempted value.
	 */
	private void loadData(String key, String value) {
		if (CheckNetUtils.getAPNType(mContext) == -1) {
			ToastUtils.ShowShort(mContext, R.string.nonetwork);
			return;
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			} else {
				ShowLoginUtils.goLogin(this);
			}
			params.put("field", key);
			params.put(key, value);
			// The sign is computed over every parameter put so far, so it must be added last.
			params.put("sign", SignUtil.getFialSign(params));
			UrlBuilder.getInstance().showUrl("uc/profile/edit", params);
			GsonRequestPost<HealthrecordBean> gsonRequest = new GsonRequestPost<HealthrecordBean>(
					UrlBuilder.getInstance().makeRequest("uc/profile/edit"),
					HealthrecordBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);

			// The progress overlay is shown after queueing and is closed by whichever listener
			// fires.
			dialog = ProgressDialogUtils.showDialog(mContext,
					rl_layout);
		}
	}

	private Response.Listener<HealthrecordBean> LoadDataListener() {
		return new Response.Listener<HealthrecordBean>() {

			@Override
			public void onResponse(HealthrecordBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Only code 0 commits the pending value, and the labels are then refreshed from
				// mNewProfile.
				if (response.code == 0) {

					switch (alert_which) {
					case ALERT_NAME:
						mNewProfile.truename = mTempProfile.truename;
						tv_name.setText(mNewProfile.truename);
						break;
					case ALERT_BIRTHDAY:
						mNewProfile.birthday = mTempProfile.birthday;
						tv_birthday.setText(tempBirthday);
						break;
					case ALERT_JOB:
						mNewProfile.jobname = mTempProfile.jobname;
						tv_job_title.setText(mNewProfile.jobname);
						break;
					case ALERT_HEIGHT:
						mNewProfile.height = mTempProfile.height;
						tv_height.setText(mNewProfile.height + "cm");

						// BMI uses the weight currently shown, parsed back from its "kg" label.
						// Example: 65 kg at 170 cm gives 65 / (1.7 * 1.7), about 22.49 before
						// rounding.
						String weightS = tv_weight.getText().toString();
						int weight = Integer.parseInt(weightS.substring(0,
								weightS.length() - 2));
						// BMI=体重kg/（身高m）2
						if (weight > 0 && mNewProfile.height != 0) {
							// The guard above skips this when the weight or the height is zero,
							// which leaves the previous BMI text in place.
							double bmi = weight
									/ ((mNewProfile.height / 100.0) * (mNewProfile.height / 100.0));
							tv_bmi.setText(Utils.round(bmi, 2, 0) + "");
						}
						break;
					case ALERT_WEIGHT:
						mNewProfile.weight = mTempProfile.weight;
						tv_weight.setText(mNewProfile.weight + "kg");
						String heightS = tv_height.getText().toString();
						// Height is read back from its "cm" label and divided by 100 to get metres
						// before squaring.
						double height = Double.parseDouble(heightS.substring(0,
								heightS.length() - 2)) / 100;

						if (height > 0) {
							double bmi = mNewProfile.weight
									/ (height * height);
							tv_bmi.setText(Utils.round(bmi, 2, 0) + "");
						}
						break;
					case ALERT_SEX:
						mNewProfile.gender = mTempProfile.gender;
						String s = mNewProfile.gender == 1 ? "男" : "女";
						tv_sex.setText(s);
						break;

					}

				} else if (response.code == 10001 || response.code == 10002) {
					// Codes 10001 and 10002 send the user to the login prompt; other failures show
					// the server's message.
					ShowLoginUtils.showLogin(mContext, 2);
				} else {
					ToastUtils.ShowShort(mContext, response.message);
				}
			}

		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport failure closes the overlay and shows a generic message; the
				// attempted value stays only in mTempProfile.
				ProgressDialogUtils.Close(dialog,
						rl_layout);
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	private void initView() {
		rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("基本信息");
		findViewById(R.id.ll_name).setOnClickListener(this);
		findViewById(R.id.ll_sex).setOnClickListener(this);
		findViewById(R.id.ll_birthday).setOnClickListener(this);
		findViewById(R.id.ll_job_title).setOnClickListener(this);
		findViewById(R.id.ll_height).setOnClickListener(this);
		findViewById(R.id.ll_weight).setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_job_title = (TextView) findViewById(R.id.tv_job_title);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_bmi = (TextView) findViewById(R.id.tv_bmi);
		mContext = this;
		// Profile is an inner class, so each instance needs an enclosing HealthrecordBean.
		mTempProfile = new HealthrecordBean().new Profile();
		mNewProfile = new HealthrecordBean().new Profile();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_name:
			startActivityForResult(
					new Intent(this, EditTrueNameActivity.class).putExtra(
							"name", tv_name.getText().toString().trim()),
					ALERT_NAME);
			break;

		case R.id.ll_sex:

			new ActionSheetDialog(mContext)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("男", ActionSheetDialog.SheetItemColor.Red,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// alert_which is set here because a gender change goes
									// straight to loadData without an activity result.
									alert_which = ALERT_SEX;
									mTempProfile.gender = 1;
									loadData("gender", "1");
								}
							})
					.addSheetItem("女", ActionSheetDialog.SheetItemColor.Red,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									alert_which = ALERT_SEX;
									mTempProfile.gender = 2;
									loadData("gender", "2");
								}
							}).show();

			break;
		case R.id.ll_birthday:
			Intent intent = new Intent(mContext, ChooseDateActivity.class);
			// The current birthday is passed to the picker only when the profile has a non-zero
			// age; otherwise the picker starts without the "data" and "tag" extras.
			if (mProfile.age != 0) {
				String birthday = tv_birthday.getText().toString();
				// Converts the displayed birthday into the format passed to the picker as "data".
				birthday = DataFormatUtils.timeToData(DataFormatUtils
						.dataToTime2(birthday));

				intent.putExtra("data", birthday);
				intent.putExtra("tag", "birthday");
			}
			startActivityForResult(intent, ALERT_BIRTHDAY);

			break;
		case R.id.ll_job_title:
			startActivityForResult(
					new Intent(this, EditJobNameActivity.class).putExtra(
							"jobName", tv_job_title.getText().toString()
									.trim()), ALERT_JOB);
			break;
		case R.id.ll_height:
			startActivityForResult(
					new Intent(this, EditHeightActivity.class).putExtra(
							"height", tv_height.getText().toString().trim()),
					ALERT_HEIGHT);
			break;
		case R.id.ll_weight:
			startActivityForResult(
					new Intent(this, EditWeightActivity.class).putExtra(
							"weight", tv_weight.getText().toString().trim()),
					ALERT_WEIGHT);
			break;
		}
	}

	@SuppressWarnings("unused")
	private String date2data(String data) {
		long time = DataFormatUtils.dataToTime(data);
		return DataFormatUtils.timeToData1(time);
	}
}
