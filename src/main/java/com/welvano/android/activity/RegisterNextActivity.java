/*
 * Second step of sign-up: it takes a verification code and a twice-entered password for a mobile
 * number passed in the intent, then posts them as a signed form to account/register. A 60-second
 * countdown locks the resend button from the moment the screen opens. The countdown is restarted
 * each time account/getregcode succeeds. A background TimerTask decrements the shared second
 * counter, and the main-thread handler redraws the button and re-enables it at zero. A successful
 * registration stores the returned user as the logged-in account, then closes this screen and the
 * earlier login and register screens.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AuthorDatalist;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RegisterNextActivity extends BaseActivity implements View.OnClickListener {

	private EditText input_confirm_rigister_code;
	private EditText input_your_rigister_passward;
	private EditText input_rigister_passward_again;
	RelativeLayout rl_layout;
	private LinearLayout dialog;
	/**
	 * Mobile number from the intent extra "mobile"; it is shown on screen and sent with both
	 * requests.
	 */
	private String mobile;
	Button btn_reset_get;
	Timer timer;
	TimerTask task;
	/**
	 * Seconds left before resend is allowed; the timer thread decrements it and the handler reads
	 * it and resets it to 60.
	 */
	private int second = 60;
	private String channelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_next);

		mobile = getIntent().getStringExtra("mobile");
		// Read from app metadata and sent as apptag; a null value becomes the text "null" through
		// the + "" in Register.
		channelId = Utils.getMetaValue(this, "UMENG_CHANNEL");

		initView();
	}

	public void initView() {

		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.whose_mobile)).setText(getResources().getString(R.string.your_mobile, mobile));

		btn_reset_get = (Button) findViewById(R.id.btn_reset_rigister_get);
		btn_reset_get.setOnClickListener(this);
		Button btn_rigister_confirm = (Button) findViewById(R.id.btn_rigister_confirm);
		btn_rigister_confirm.setOnClickListener(this);
		input_confirm_rigister_code = (EditText) findViewById(R.id.input_confirm_rigister_code);
		input_your_rigister_passward = (EditText) findViewById(R.id.input_your_rigister_passward);
		input_rigister_passward_again = (EditText) findViewById(R.id.input_rigister_passward_again);

		// The code is assumed to have just been sent, so resend starts greyed out and unclickable
		// with the countdown running.
		btn_reset_get.setBackgroundResource(R.drawable.bg_hui_selector);
		btn_reset_get.setClickable(false);
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				if (second > 0) {
					second--;
					handler.sendEmptyMessage(1);
				} else {
					cancel();
				}
			}
		};
		// Zero delay makes the first tick immediate, so the button shows 59 at once; second 60
		// needs 60 ticks, about a minute, to reach 0.
		timer.schedule(task, 0, 1000);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_rigister_confirm:
			// Checks run in order and only the first failure is toasted; trimmed text is compared,
			// so whitespace-only input counts as empty.
			if (input_confirm_rigister_code.getText().toString().trim().length() == 0) {
				ToastUtils.ShowShortCenter(getApplicationContext(), "请输入验证码");
			} else if (input_your_rigister_passward.getText().toString().trim().length() == 0) {
				ToastUtils.ShowShortCenter(getApplicationContext(), "请输入密码");
			} else if (input_rigister_passward_again.getText().toString().trim().length() == 0) {
				ToastUtils.ShowShortCenter(getApplicationContext(), "请再次输入密码");
			} else if (!input_rigister_passward_again.getText().toString().trim()
					.equals(input_your_rigister_passward.getText().toString().trim())) {
				ToastUtils.ShowShortCenter(getApplicationContext(), "两次密码输入不一致");
			} else
				Register();
			break;
		case R.id.btn_reset_rigister_get:
			getCode();
			break;
		default:
			break;
		}
	}

	// 注册
	private void Register() {
		// An APN type of -1 means no network, so the request is not sent.
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			params.put("mobile", mobile);
			params.put("apptag", channelId + "");
			params.put("vcode", input_confirm_rigister_code.getText().toString().trim());
			// Uses the repeat field, which onClick has already checked to equal the first password
			// after trimming.
			params.put("password", input_rigister_passward_again.getText().toString().trim());
			// Sign is added last so it is computed over all other parameters, and it is not itself
			// part of the signed map.
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<RegisterItem> gsonRequest = new GsonRequestPost<RegisterItem>(
					UrlBuilder.getInstance().makeRequest("account/register"), RegisterItem.class, null,
					LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// The dialog handle is kept in a field so whichever listener answers can close it.
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<RegisterItem> LoadDataListener() {
		return new Response.Listener<RegisterItem>() {

			@Override
			public void onResponse(RegisterItem response) {
				LogUtils.logErro("kktest", response.message);
				LogUtils.logErro("kktest", response.code + "");
				// The server message is toasted and the dialog closed for every response, success
				// or not.
				ToastUtils.ShowShortCenter(getApplicationContext(), response.message);
				ProgressDialogUtils.Close(dialog, rl_layout);
				// 如果成功了,存到shared中
				if (response.code == 0) {

					try {
						// Clears the locally stored AuthorDatalist rows before the new account is
						// saved; a failure here is only printed and does not stop the login.
						new Delete().from(AuthorDatalist.class).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With code 0 but no data nothing is saved and the screen stays open.
					if (response.data != null) {
						BaseApplication.getInstance().setLogin_info(response.data);
						BaseApplication.getInstance().loginState = 1;
						RegisterItem.UserData data = response.data;
						data.loginState = 1;
						data.mobile = mobile;
						BaseApplication.getInstance().mobile = mobile;
						// 保存用户信息
						String user_json = new Gson().toJson(data);
						// The user JSON, with loginState 1 and the mobile added, is kept under the
						// key logininfo.
						SPUtils.saveData(RegisterNextActivity.this, "logininfo", user_json);
						EventBus.getDefault().post("homepagefragment_refresh");

						// 登录成功关闭前面的登录和注册页面
						LoginActivity.instance.finish();
						RegisterActivity.instance.finish();
						finish();
					}
				}
			}
		};
	}

	/**
	 * Shared by both requests: closes the dialog and shows a generic network failure toast.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}

	/**
	 * 获取注册验证码
	 */
	protected void getCode() {
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			params.put("mobile", mobile);
			// As in Register, the sign covers the default params plus mobile.
			params.put("sign", SignUtil.getFialSign(params));
			LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("account/getregcode", params));
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("account/getregcode"), BaseItem.class, null,
					LoadDataListener1(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<BaseItem> LoadDataListener1() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// On success the button is locked again and a new timer and task replace the old
				// ones; second was reset to 60 when the previous countdown ended.
				if (response.code == 0) {
					btn_reset_get.setClickable(false);
					btn_reset_get.setBackgroundResource(R.drawable.bg_hui_selector);
					timer = new Timer();
					task = new TimerTask() {
						@Override
						public void run() {
							if (second > 0) {
								second--;
								handler.sendEmptyMessage(1);
							} else {
								cancel();
							}
						}
					};
					timer.schedule(task, 0, 1000);
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(RegisterNextActivity.this, 2);
					BaseApplication.getInstance().exit();
					return;
				}
				ToastUtils.ShowShort(RegisterNextActivity.this, response.message);
			}
		};
	}

	/**
	 * Created on the main thread with the activity, so messages from the timer thread are handled
	 * there, where the button may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				btn_reset_get.setText("重新发送(" + second + ")");
				// At zero the countdown stops, second returns to 60 for the next run, and the
				// button becomes clickable and green with its plain label.
				if (second == 0) {
					timer.cancel();
					task.cancel();
					second = 60;
					btn_reset_get.setText("重新发送");
					btn_reset_get.setClickable(true);
					btn_reset_get.setBackgroundResource(R.drawable.bg_green_press_selector);
				}
			}
		};
	};
}
