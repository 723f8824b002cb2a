/*
 * Runs an SMS-code login screen where the user enters an 11-character mobile number, requests a
 * code, types it in, may add a six-character invite code, and submits. Each request goes through
 * Volley: the invite-info reply only decides whether the invite section appears, a successful code
 * request starts a countdown, and a successful login fills the application object and the "user"
 * preferences, binds push identifiers and closes the screen. The countdown uses a Timer that posts
 * message 1 to a main-thread Handler every second. Its state (clickStatud, recLen, timerCansel) is
 * static, so every instance shares it.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.ConfirmBean;
import com.welvano.data.FinalLoginBean;
import com.welvano.data.FolderBean;
import com.welvano.data.InviteBean;
import com.welvano.data.LoginInfo;
import com.welvano.gridpasswordview.java.GridPasswordView;
import com.welvano.gridpasswordview.java.PasswordType;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FinalLoginActivity extends BaseActivity implements View.OnClickListener{
	AppContext app;
	/**
	 * Starts true, so the terms are agreed by default; the login button refuses to proceed while
	 * this is false.
	 */
	private boolean isChecked = true;
	/**
	 * True from the moment a code is requested until the countdown resets or onPause runs;
	 * getConfirmCode ignores taps while it is true.
	 */
	private static Boolean clickStatud = false;
	/**
	 * The handler shows the value and then decrements it, so the label reads 60 down to 0 before
	 * the reset.
	 */
	private static int recLen = 60; // 60秒后重新发送
	/**
	 * Once true, daoJiShi builds a new Timer and TimerTask, because java.util.Timer will not
	 * schedule on a cancelled timer or reuse a cancelled task.
	 */
	private static Boolean timerCansel = false;
	/**
	 * Set from the "collect" extra; a value of 1 makes a successful login flag
	 * ArticleDetailsActivity for refresh.
	 */
	int tag = 0;

	private ImageView iv_checked;
	EditText et_phone, et_pwd;

	TextView verificationTextView;

	private ProgressDialog dialog;
	private RequestQueue mRequestQueue; // 网络请求队列
	public SharedPreferences mSharedPreferences;
	private String invitecode;
	private TextView tv_code;
	private RelativeLayout rl_code;
	private GridPasswordView pswView;
	private ImageView iv_image;
	private ImageView iv_isfull;
	private boolean isshow;
	private RelativeLayout rl_code_title;
	private View view;
	private LinearLayout ll_invite;
	int cartoon_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final_login);
		mRequestQueue = Volley.newRequestQueue(this);
		// An empty invite code means none was given: the login check accepts it and it is sent as
		// an empty parameter.
		invitecode="";
		initView();
		loadInviteData();

	}
	private void loadInviteData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "invite.getinfo");
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		String url = "http://api.example/v2";
		GsonRequestPost<InviteBean> gsonRequest = new GsonRequestPost<InviteBean>(url, InviteBean.class,
				 null, LoadInviteDataListener(), DataErrorListener(),params);
        Utils.logErro("kktest", UrlBuilder.getInstance().makeRequestV2(params));
		mRequestQueue.add(gsonRequest);
	}
	private Response.Listener<InviteBean> LoadInviteDataListener() {
		return new Response.Listener<InviteBean>() {
			@Override
			public void onResponse(InviteBean response) {
				// The invite section becomes visible only on code 1 with data; otherwise it keeps
				// the layout's visibility.
				if (response.code == 1 && response.data != null) {
					ll_invite.setVisibility(View.VISIBLE);
				}
			}
		};
	}
	/**
	 * A daemon timer, so it does not keep the process alive; the first countdown uses this timer
	 * and the task below.
	 */
	private Timer timer = new Timer(true);
	/**
	 * Runs on the timer's thread, so it posts to the handler instead of touching views.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			FinalLoginActivity.this.handler.sendMessage(message);
			System.gc();//告诉系统回收垃圾
		}
	};
	@Override
	protected void onPause() {
		 // Leaving the screen stops the countdown, sets the wait back to 60 and allows a new code
		 // request.
		 clickStatud=false;
		timer.cancel();
		task.cancel();
		recLen = 60;
		timerCansel = true;
		super.onPause();
	}
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// With a period of one second, ticks show 60 through 0, and the tick after 0 finds
				// recLen at -1 and restores the button, about 61 seconds after the request
				// succeeded.
				if (recLen < 0) {
					clickStatud = false;
					timer.cancel();
					task.cancel();
					recLen = 60;
					timerCansel = true;
					verificationTextView.setText("获取验证码");
					verificationTextView.setBackgroundColor(getResources()
							.getColor(R.color.blue_select));
				} else {
					verificationTextView
							.setText("还有" + recLen + "秒重新发送");
					recLen--;
					verificationTextView.setBackgroundColor(getResources().getColor(R.color.back_ground));
				}
				break;
			}
		}
	};

	public void initView() {
		ll_invite = (LinearLayout)findViewById(R.id.ll_invite);
		app = (AppContext) getApplication(); 
		// Both extras default to 0 when the caller does not pass them.
		tag = getIntent().getIntExtra("collect", 0);
		cartoon_id = getIntent().getIntExtra("cartoon", 0);
		findViewById(R.id.bt_fininsh).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("登录");
		iv_checked = (ImageView) findViewById(R.id.iv_is_checked);
		iv_checked.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_mobile);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.more_xieyi).setOnClickListener(this);
		verificationTextView = (TextView) findViewById(R.id.btn_forget_pwd);
		verificationTextView.setOnClickListener(this);
		Utils.logErro("kktest", app.mobile);
		et_phone.setText(app.mobile);
		tv_code = (TextView)findViewById(R.id.tv_code);
		rl_code = (RelativeLayout)findViewById(R.id.rl_code);
		pswView= (GridPasswordView) findViewById(R.id.pswView);
		// The invite grid shows typed characters as plain text instead of masking them.
		pswView.togglePasswordVisibility();
		pswView.setPasswordType(PasswordType.TEXT);
		rl_code_title = (RelativeLayout)findViewById(R.id.rl_code_title);
		rl_code_title.setOnClickListener(this);
		view = findViewById(R.id.view);
		iv_image = (ImageView)findViewById(R.id.iv_image);
		iv_isfull = (ImageView)findViewById(R.id.iv_isfull);
		pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onMaxLength(String psw) {
			
			}

			@Override
			public void onChanged(String psw) {
				// The icon is checked only at exactly six characters, while invitecode follows
				// every change, so it always matches the grid.
				if (psw.length()==6){
					iv_isfull.setImageResource(R.drawable.checked);
				}else {
					iv_isfull.setImageResource(R.drawable.unchecked);
				}
				invitecode=psw;
				Utils.logErro("kktest",invitecode+"...");
			}
		});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_fininsh:
			finish();
			break;
		case R.id.btn_login:
			// Checks run in order: terms agreed, number not empty, number 11 characters long, code
			// not empty, invite code empty or exactly six.
			if (!isChecked) {
				ToastUtils.ShowShort(this, "请同意服务协议");
				return;
			}
			final String mobile_number = et_phone.getText().toString();
			if (mobile_number.equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (mobile_number.length() != 11) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				return;
			}
			if (et_pwd.getText().toString().equals("")) {
				ToastUtils.ShowShort(this, "请输入验证码");
				return;
			}
			if (invitecode.length()>0&&invitecode.length()!=6){
				ToastUtils.ShowShort(this, "请输入正确邀请码");
				return;
			}
			goLogin();
			break;

		case R.id.iv_is_checked://是否同意协议
			if (isChecked) {
				iv_checked.setImageResource(R.drawable.unchecked);
				isChecked = false;
			} else {
				iv_checked.setImageResource(R.drawable.checked);
				isChecked = true;
			}
			break;

		case R.id.more_xieyi:
			Intent intent = new Intent(this, TermsOfServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_forget_pwd://获取短信验证码
			// Only emptiness is checked here; the 11-character rule applies at login.
			if (et_phone.getText().toString().equals("")) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
				return;
			} else {
				getConfirmCode();
			}
			break;
		case R.id.rl_code_title:
			// isshow starts false, so the first tap expands the invite-code area.
			if (isshow){
				rl_code.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				iv_image.setImageResource(R.drawable.up_image);
				isshow=false;
			}else {
				rl_code.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				iv_image.setImageResource(R.drawable.loading_more);
				isshow=true;
			}


			break;
		default:
			break;
		}
	}

	public void goLogin() {
		// If the meta value is null, the + "" below sends the text "null".
		String channelId = Utils.getMetaValue(this, "UMENG_CHANNEL");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "account.login");
		params.put("mobile", et_phone.getText().toString());
		params.put("code", et_pwd.getText().toString());
		params.put("apptag", channelId + "");
		params.put("invitecode",invitecode);
		// The login parameters are encoded into the URL by makeRequestV2 instead of being passed
		// as a parameter map.
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<LoginInfo> gsonRequest = new GsonRequest<LoginInfo>(url,
				LoginInfo.class, null, gologinListener(), DataErrorListener());
		mRequestQueue.add(gsonRequest);
		// The dialog is shown after the request is queued; the success and error listeners close
		// it.
		dialog = ProgressDialogUtils.showDialog(this, "正在登录...");
	}

	private Response.Listener<LoginInfo> gologinListener() {
		return new Response.Listener<LoginInfo>() {
			@Override
			public void onResponse(LoginInfo response) {

				ProgressDialogUtils.Close(dialog);
				// The server message is shown on failure as well as on success.
				Toast.makeText(FinalLoginActivity.this, response.msg,
						Toast.LENGTH_LONG).show();
				if (response.code == 1) {
					hideSoftKeyBoard();
					// The application state is set before notifyServer, which checks app.isLogin()
					// and reads the access token from app.getLoginInfo().
					app.mLoginInfo = response;
					app.loginState = 1;
					app.mobile = response.data.mobile;

					FinalLoginBean bean = new FinalLoginBean();
					bean.loginState = 1;
					bean.mobile = response.data.mobile;
					bean.data = response;

					// The bean is stored as JSON under "logininfo" in the "user" preferences;
					// commit writes synchronously.
					Gson gson = new Gson();
					String user_json = gson.toJson(bean);

					// 登陆成功，存SP
					mSharedPreferences = getSharedPreferences("user",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = mSharedPreferences.edit();
					editor.putString("logininfo", user_json);
					editor.commit();
					
					// Push identifiers come from the "Push" preferences and are empty strings if
					// they were never saved.
					SharedPreferences sp = getSharedPreferences("Push", MODE_PRIVATE);
					String appid = sp.getString("appid", "");
			        String userId = sp.getString("userId", "");
			        String channelId = sp.getString("channelId", "");
			        notifyServer(FinalLoginActivity.this, appid, userId, channelId);

					// These static flags tell the calling screens to refresh after the login.
					if (tag == 1) {
						ArticleDetailsActivity.isRefresh = 1;
					}
					if (cartoon_id==1){
						CartoonContentActivity.isRefresh=1;
					}
					FinalLoginActivity.this.finish();// 登录成功结束掉登录页面
				}
			}
		};
	}

	/**
	 * Shared by every request: it shows a network-failure toast and closes whichever dialog is
	 * current.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	public void getConfirmCode() {
		// Prevents duplicate code requests; the flag is cleared by a network error, by a reply
		// code other than 1, by the countdown reset or by onPause.
		if (clickStatud == false) {
			clickStatud = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "account.getlogincode");
			params.put("mobile", et_phone.getText().toString());
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<ConfirmBean> gsonRequest = new GsonRequest<ConfirmBean>(
					url, ConfirmBean.class, null, getConfirmCodeListener(),
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							clickStatud = false;
							// Reuses the shared handler so the toast and dialog closing match the
							// other requests.
							DataErrorListener().onErrorResponse(error);
						}
					});
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, "正在获取验证码");
		}
	}

	public void daoJiShi() {
		// The first countdown after start uses the field timer; after any cancel, fresh objects
		// are needed.
		if (timerCansel) {
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					FinalLoginActivity.this.handler.sendMessage(message);
					System.gc();
				}
			};
		}
		// Zero delay makes the first tick immediate, then one tick every 1000 ms.
		timer.schedule(task, 0, 1000);
	}

	private Response.Listener<ConfirmBean> getConfirmCodeListener() {
		return new Response.Listener<ConfirmBean>() {
			@Override
			public void onResponse(ConfirmBean response) {
				ProgressDialogUtils.Close(dialog);
				if (response.code == 1) {
					daoJiShi();
					clickStatud = true;
					Toast.makeText(FinalLoginActivity.this, "获取验证码成功",
							Toast.LENGTH_LONG).show();
				} else {
					clickStatud = false;
					Toast.makeText(FinalLoginActivity.this, response.msg,
							Toast.LENGTH_LONG).show();
				}
			}
		};
	}
	
	/**
	 * Sends the push binding only when the app reports a logged-in state, on its own new request
	 * queue built from the context.
	 */
	private void notifyServer(Context context, String appid, String userId, String channelId) {
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "base.bindpushinfo");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.put("baid", appid);
			params.put("buid", userId);
			params.put("bcid", channelId);
	        params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String url = "http://api.example/v1";
			GsonRequestPost<FolderBean> gsonRequest = new GsonRequestPost<FolderBean>(url, FolderBean.class,
					 null, LoadDataListener(), DataErrorListener(),params);
			RequestQueue mRequestQueue = Volley.newRequestQueue(context);
			mRequestQueue.add(gsonRequest);
		}
	}
	private Response.Listener<FolderBean> LoadDataListener() {
		return new Response.Listener<FolderBean>() {
			@Override
			public void onResponse(FolderBean response) {
				// The reply is only logged; nothing on screen depends on it.
				Utils.logErro("kktest", response.msg+"..............");
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Closes any open progress dialog so it does not outlive the activity.
		ProgressDialogUtils.Close(dialog);
		super.onDestroy();
	}

	public void hideSoftKeyBoard() {
// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput toggles the keyboard, so hiding depends on it being shown at this point.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
