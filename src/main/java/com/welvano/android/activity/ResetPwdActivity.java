/*
 * Runs the first half of a password reset by phone: the user requests an SMS code, enters it, and
 * the code is checked with the server before ForgetPwdActivity is opened with the phone number and
 * code. verification validates the number, sends base.getpwdcode and starts a once-per-second
 * java.util.Timer whose task posts to handler. The handler updates the button text on the main
 * thread until resetCountdown restores it. resetPwd validates both fields and sends base.valicode.
 * The countdown state lives in static fields, so it is shared by every instance of this activity,
 * and onPause, onDestroy and a rejected code request all stop the timer.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ToastUtils;
import com.welvano.data.JsonData;
import com.welvano.data.LoginInfoShare;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPwdActivity extends Activity implements View.OnClickListener {

	private EditText phoneEditText;
	private EditText verificationEditText;
	private EditText userNameEditText;
	private EditText passwordEditText;

	private ImageView imageheadReturn;
	private TextView titleTextView;
	private TextView verificationTextView;
	private TextView resetpwdTextView;

	private RequestQueue mRequestQueue;

	/**
	 * Set while a code request and its countdown are running; verification ignores taps until
	 * resetCountdown or onPause clears it.
	 */
	private static Boolean clickStatud = false;
	/**
	 * A daemon timer, so its thread does not keep the process alive; once cancelled it cannot
	 * schedule again.
	 */
	private Timer timer = new Timer(true);
	/**
	 * True after any cancel. It tells verification to build a fresh Timer and TimerTask before
	 * scheduling, since a cancelled timer or an already scheduled task makes schedule throw
	 * IllegalStateException.
	 */
	private static Boolean timerCansel = false;

	/**
	 * Runs on the timer thread, so it only posts message 1 to handler instead of touching views.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
			System.gc();
		}
	};
	/**
	 * Seconds left in the resend countdown; starts at 60 and is put back to 60 on every stop.
	 */
	private static int recLen = 60;

	// Counts down the resend interval once per tick
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each tick shows the current value and then decrements, so the text runs from 60
				// down to 0 over 61 ticks. The 62nd tick, with recLen at -1, ends the countdown
				// about 61 seconds after the request.
				if (recLen < 0) {
					resetCountdown();
				} else {
					verificationTextView.setText("还有" + recLen + "秒重新发送");
					recLen--;
				}
				break;
			}
		}
	};

	/** Stops the resend countdown and lets the code be requested again. */
	private void resetCountdown() {
		clickStatud = false;
		timer.cancel();
		task.cancel();
		recLen = 60;
		// Makes the next verification recreate both the timer and the task, because both were just
		// cancelled.
		timerCansel = true;
		verificationTextView.setText("单击获取验证码");
	}

	@Override
	protected void onPause() {

		// Same stop as resetCountdown but without restoring the text; because the fields are
		// static, leaving this screen also frees any other instance to request a code.
		clickStatud = false;
		timer.cancel();
		task.cancel();
		recLen = 60;
		timerCansel = true;
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headReturn:
			finish();
			break;
		case R.id.txt_verification_for:
			verification();
			break;
		case R.id.txt_reset_pwd:
			resetPwd();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
		initBaseData();
	}

	private void initBaseData() {
		// Prefills the phone number from the stored login info when there is any.
		LoginInfoShare info = AppContext.getShareInfo();
		if (info != null) {
			phoneEditText.setText(info.Mobile);
		}

	}

	private void initView() {
		mRequestQueue = Volley.newRequestQueue(this);
		titleTextView = (TextView) findViewById(R.id.headTitle);
		titleTextView.setText(R.string.button_text_forgot_pwd);
		imageheadReturn = (ImageView) findViewById(R.id.headReturn);
		imageheadReturn.setOnClickListener(this);
		verificationTextView = (TextView) findViewById(R.id.txt_verification_for);
		verificationTextView.setOnClickListener(this);
		resetpwdTextView = (TextView) findViewById(R.id.txt_reset_pwd);
		resetpwdTextView.setOnClickListener(this);
		verificationEditText = (EditText) findViewById(R.id.edtTxt_verification_for);
		phoneEditText = (EditText) findViewById(R.id.edtTxt_phone_for);

	}

	private Boolean checkValue() {
		// Validation stops at the first failure and shows its toast, checking in order: empty
		// phone, malformed phone, empty code.
		if ("".equals(phoneEditText.getText().toString().trim())) {
			ToastUtils.ShowLong(this, "亲，手机号不能为空！");
			return false;

		} else {
			CharSequence inputStr = phoneEditText.getText().toString().trim();
			Pattern patternNum = Pattern.compile("^[0-9]*[1-9][0-9]*$");
			Matcher matcher = patternNum.matcher(inputStr);
			// The first pattern accepts digit strings with at least one non-zero digit, and the
			// second accepts only 11 digits starting with 1. Both must match, so a number of 1
			// plus ten digits passes while a ten-digit number fails.
			Pattern patternPhone = Pattern.compile("^(1)\\d{10}$");
			Matcher matcherPhone = patternPhone.matcher(inputStr);
			if (matcher.matches() && matcherPhone.matches()) {
			} else {
				ToastUtils.ShowLong(this, "亲，输入正确的手机号！");
				return false;

			}
		}
		if ("".equals(verificationEditText.getText().toString().trim())) {
			ToastUtils.ShowLong(this, "亲，验证码不能为空！");
			return false;

		}
		return true;
	}

	private void resetPwd() {
		if (checkValue()) {
			AppContext app = (AppContext) getApplication();
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "base.valicode");
			params.put("code", verificationEditText.getText().toString().trim());
			params.put("appversion", "2.0");
			params.put("deviceid", app.getAndroid_Id());
			params.put("type", String.valueOf(2));
			params.put("devicename", "android");
			params.put("devicetype", android.os.Build.VERSION.RELEASE);
			params.put("mobile", phoneEditText.getText().toString().trim());

			// The URL comes from UrlBuilder on these params, and the same map is also handed to
			// GsonRequest.
			String url = UrlBuilder.getInstance().makeRequest(params);

			GsonRequest<JsonData> gsonRequest = new GsonRequest<JsonData>(url, JsonData.class, params, RegisterInfoDataListener(), null);
			mRequestQueue.add(gsonRequest);

		}
	}

	private Response.Listener<JsonData> RegisterInfoDataListener() {
		return new Response.Listener<JsonData>() {
			@Override
			public void onResponse(JsonData response) {
				if (response != null) {
					// A code of 1 means the server accepted the code; the trimmed phone and code
					// are read again from the fields and passed to ForgetPwdActivity in a Bundle.
					// Any other code shows the server's msg, and a null response does nothing.
					if (response.code == 1) {
						Intent intentResetPwd = new Intent(ResetPwdActivity.this, ForgetPwdActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("mobile", phoneEditText.getText().toString().trim());
						mBundle.putString("code", verificationEditText.getText().toString().trim());
						intentResetPwd.putExtras(mBundle);
						startActivity(intentResetPwd);
					} else {
						ToastUtils.ShowLong(ResetPwdActivity.this, response.msg);
					}

				}
			}
		};
	}

	private void verification() {
		CharSequence inputStr = phoneEditText.getText().toString().trim();

		Pattern patternNum = Pattern.compile("^(1)\\d{10}$");
		Matcher matcherPhone = patternNum.matcher(inputStr);
		// The code request checks only the 11-digit pattern, unlike checkValue, which also applies
		// the non-zero digit pattern.
		if ("".equals(phoneEditText.getText().toString().trim())) {
			ToastUtils.ShowLong(this, "亲，手机号不能为空！");
			return;
		} else {
			if (!matcherPhone.matches()) {
				ToastUtils.ShowLong(this, "亲，输入正确的手机号！");
				return;
			} else {
			}
		}
		// Repeated taps neither send another request nor schedule the task twice while the
		// countdown runs.
		if (!clickStatud) {
			clickStatud = true;

			AppContext app = (AppContext) getApplication();
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "base.getpwdcode");
			params.put("appversion", "2.0");
			params.put("deviceid", app.getAndroid_Id());
			params.put("devicename", "android");
			params.put("devicetype", android.os.Build.VERSION.RELEASE);
			params.put("mobile", phoneEditText.getText().toString());
			params.put("Content-Type", "application/x-www-form-urlencoded");

			String url = UrlBuilder.getInstance().makeRequest(params);

			Log.e("test", url);

			GsonRequest<JsonData> gsonRequest = new GsonRequest<JsonData>(url, JsonData.class, params,
					RegisterDataListener(), RegisterDataErrorListener());
			mRequestQueue.add(gsonRequest);
			if (timerCansel) {
				timer = new Timer();
				task = new TimerTask() {
					public void run() {

						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						System.gc();
					}
				};
			}
			// A delay of 0 runs the first tick at once, so the text switches to the countdown
			// immediately and then changes every 1000 ms.
			timer.schedule(task, 0, 1000);
		}
	}

	private Response.Listener<JsonData> RegisterDataListener() {
		return new Response.Listener<JsonData>() {
			@Override
			public void onResponse(JsonData response) {
				if (response != null) {
					// When the server rejects the request, its message is shown and the countdown
					// stops, so the user can request again at once.
					if (response.code == 1) {
						Log.e("test", "成功");
					} else {
						ToastUtils.ShowLong(ResetPwdActivity.this, response.msg);
						resetCountdown();
					}
				}
			}
		};
	}

	private Response.ErrorListener RegisterDataErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				// Network errors only show a toast; the countdown keeps running and clickStatud
				// stays set until it ends.
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread from posting to handler after the activity is gone.
		timer.cancel();
		task.cancel();
	}
}
