/*
 * Collects a mobile number and asks the server, through "account/getbindcode", to send a binding
 * code to it. The input must be non-empty and exactly 11 characters long. A per-day counter kept
 * in SharedPreferences decides whether the request goes out directly or only after a verification
 * code is typed into AlertCodeDialog. On success the number is handed to BindMobileNextActivity.
 * When that screen returns result 100, this one passes the number back to its own caller with the
 * same result and closes.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertCodeDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BindMobileActivity extends BaseActivity implements
		View.OnClickListener {

	public static Activity instance;
	private EditText input_rigister_mobile;
	private AlertCodeDialog alertCodeDialog;
	private LinearLayout dialog;

	/**
	 * Number last sent to the server, kept so onActivityResult can return it to the caller.
	 */
	private String mobile;
	private RelativeLayout rl_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindmobile);
		instance = this;

		initView();
	}

	public void initView() {

		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		findViewById(R.id.ll_layout).setOnClickListener(this);
		findViewById(R.id.btn_rigister).setOnClickListener(this);
		input_rigister_mobile = (EditText) findViewById(R.id.input_rigister_mobile);
		// Show the soft keyboard shortly after the view is laid out
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) input_rigister_mobile
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(input_rigister_mobile, 0);
			}
		}, 500);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_layout:

			finish();
			break;
		case R.id.btn_rigister:
			// Only the trimmed length is tested, so surrounding spaces are ignored.
			if (input_rigister_mobile.getText().toString().trim().length() == 0) {
				ToastUtils.ShowShortCenter(getApplicationContext(),
						"请输入手机号");
				break;
			}
			if (input_rigister_mobile.getText().toString().trim().length() != 11) {
				ToastUtils.ShowShortCenter(getApplicationContext(),
						"手机号错误");
				break;
			}
			// The network check comes before the counter update, so a tap while offline is not
			// counted.
			if (CheckNetUtils.getAPNType(BindMobileActivity.this) == -1) {
				ToastUtils.ShowShort(BindMobileActivity.this, R.string.nonetwork);
				return;
			}

			// Requests after the first one on the same day need a verification code
			SharedPreferences sp = getSharedPreferences("BindMobileCount",
					MODE_PRIVATE);
			long lastDate = sp.getLong("lastDate", 0);
			int count = sp.getInt("count", 0);

			// Days are compared by their formatted date strings. Trace: the first tap on a new day
			// resets count to 0 and sends without a code, and the second tap raises it to 1 and
			// still sends without one. From the third tap on, count exceeds 1 and the code dialog
			// appears.
			if (DataFormatUtils.timeToData(lastDate).equals(
					DataFormatUtils.timeToData(System.currentTimeMillis()))) {
				if (++count > 1) {
					alertCodeDialog = new AlertCodeDialog(
							BindMobileActivity.this, 1);
					alertCodeDialog.builder()
							.setTitle("请输入验证码")
							.setCancelable(true)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}

							}, new AlertCodeDialog.BtnClickListener() {
								@Override
								public void returnCode(String content) {
									LogUtils.logErro("kktest", content);
									// The typed code is sent as vcode, and the dialog stays open
									// until a response with code 0 dismisses it.
									getCode(content);
								}

							}).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
				} else {
					getCode("NoCode");
				}
				LogUtils.logErro("kktest", (count) + "count");
			} else {
				count = 0;
				getCode("NoCode");
			}
			// The timestamp and count are stored as soon as a request is started or the dialog is
			// shown, whatever the outcome of the request.
			lastDate = System.currentTimeMillis();

			SharedPreferences.Editor edit = sp.edit();
			edit.putInt("count", count);
			edit.putLong("lastDate", lastDate);
			edit.commit();

			break;
		}
	}

	/**
	 * Posts the number together with the access token. The literal "NoCode" means no vcode
	 * parameter is sent. Requires a logged-in user, because the token is read without checking
	 * isLogin.
	 */
	protected void getCode(String content) {
		if (CheckNetUtils.getAPNType(BindMobileActivity.this) == -1) {
			ToastUtils.ShowShort(BindMobileActivity.this, R.string.nonetwork);
			return;
		} else {

			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			mobile = input_rigister_mobile.getText().toString().trim();
			params.put("mobile", mobile);
			params.put("accesstoken", BaseApplication.getInstance()
					.getLogin_info().token.accesstoken);
			if (!content.equals("NoCode")) {
				params.put("vcode", content);
			}

			// The sign covers every parameter placed before it, vcode included, so it is added
			// last.
			params.put("sign", SignUtil.getFialSign(params));

			UrlBuilder.getInstance().showUrl("account/getbindcode", params);
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("account/getbindcode"),
					BaseItem.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);

			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}

	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	private Response.Listener<BaseItem> LoadDataListener() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				LogUtils.logErro("kktest", response.message);
				LogUtils.logErro("kktest", response.code + "");
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Every response calls loadData on the code dialog, provided one has been created.
				if (alertCodeDialog != null) {
					alertCodeDialog.loadData();
				}
				// Code 0 opens the next step with request code 100. Code 9999 shows a normal
				// toast; other codes show a centered one.
				if (response.code == 0) {
					if (alertCodeDialog != null) {
						alertCodeDialog.dismiss();
					}
					Intent intent = new Intent(BindMobileActivity.this,
							BindMobileNextActivity.class);
					intent.putExtra("mobile", input_rigister_mobile.getText()
							.toString().trim());
					startActivityForResult(intent, 100);
				} else {
					if (response.code == 9999) {
						ToastUtils.ShowShort(getApplicationContext(),
								response.message);
					} else {
						ToastUtils.ShowShortCenter(getApplicationContext(),
								response.message);
					}
				}

			}

		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 from BindMobileNextActivity means binding finished, so the number goes
		// back under the "moblie" key with the same result code.
		if (resultCode == 100) {
			Intent intent = new Intent();
			intent.putExtra("moblie", mobile);
			setResult(100, intent);
			finish();
		}
	}
}
