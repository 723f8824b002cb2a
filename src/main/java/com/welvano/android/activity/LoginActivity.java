/*
 * Runs the login screen, which signs a user in either with a phone number plus an SMS code or
 * through QQ, WeChat or Weibo profiles fetched by UMShareAPI. Each request path builds a parameter
 * map from the UrlBuilder defaults, appends a signature and queues a GsonRequestPost on
 * BaseApplication. It keeps the resulting progress dialog in the shared `dialog` field so the
 * Volley listeners can close it. Phone and third-party logins share one success listener, which
 * saves the account to BaseApplication and SharedPreferences, posts EventBus refresh strings, then
 * routes to a follow guide, the main screen or an invite-code dialog. The code button's state is
 * driven by ChangeStatus together with a 60-second CountDownTimer.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertInviteDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/*登录*/
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static handle to the most recently created LoginActivity, assigned in onCreate; the login
	 * success listener passes it to Utils.removeAllCookie.
	 */
	public static Activity instance;
	EditText mobile_view, passward_view;
	private RelativeLayout rl_layout;
	private LinearLayout dialog;
	private UMShareAPI mShareAPI;
	/**
	 * Read from the manifest meta-data key UMENG_CHANNEL and sent as "apptag" on phone and
	 * third-party logins; `channelId + ""` turns a null into the text "null".
	 */
	private String channelId;
	/**
	 * nickname, imgurl, openid and unionid are filled by the third-party callbacks and read by
	 * ThirdPartyLogin; a key missing from a later profile leaves the value from an earlier attempt
	 * in place.
	 */
	private String nickname;
	private String imgurl;
	private String openid;
	/**
	 * Starts empty so a WeChat login whose profile lacks "uid" still sends an "unionid" parameter
	 * (an empty one); other platforms never send it.
	 */
	private String unionid = "";
	/**
	 * Taken from the "TAG" intent extra with default 0, so MainActivity is started after login
	 * only when a caller passes -1 explicitly.
	 */
	private int tAG;// 为 -1 时登录后跳转主页

	private AlertInviteDialog alertCodeDialog;
	private TextView bt_getcode;
	/**
	 * Written only through ChangeStatus, which also updates the button to match.
	 */
	private int STATUS;// 状态 0:未获取 1: 发送中 2：发送完成 3：可重新获取

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		channelId = Utils.getMetaValue(this, "UMENG_CHANNEL");
		mShareAPI = UMShareAPI.get(this);
		instance = this;
		/* 标记从哪里跳转过来的 */
		tAG = getIntent().getIntExtra("TAG", 0);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mobile_view.setText(BaseApplication.getInstance().mobile);
		mobile_view.setSelection(BaseApplication.getInstance().mobile.length());
		MobclickAgent.onEvent(LoginActivity.this, "loginpage");
	}

	public void initView() {
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		findViewById(R.id.tv_cancel_login).setOnClickListener(this);
		findViewById(R.id.user_protel).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.qq_login).setOnClickListener(this);
		findViewById(R.id.wx_login).setOnClickListener(this);
		findViewById(R.id.weibo_login).setOnClickListener(this);
		mobile_view = (EditText) findViewById(R.id.input_mobile_number);
		passward_view = (EditText) findViewById(R.id.input_passward);
		bt_getcode = (TextView) findViewById(R.id.bt_getcode);
		bt_getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Phone login and the code button both accept a number only when its trimmed length is
		// exactly 11; only the length is tested, so " 1380013800 " trims to 10 characters and
		// shows "手机号错误".
		switch (v.getId()) {
		case R.id.btn_login:
			// The code field is only checked for being non-empty before Login() is called.
			if (mobile_view.getText().toString().trim().length() == 0) {
				ToastUtils.ShowShort(LoginActivity.this.getApplicationContext(), "请输入手机号");
			} else if (mobile_view.getText().toString().trim().length() != 11) {
				ToastUtils.ShowShort(LoginActivity.this.getApplicationContext(), "手机号错误");
			} else if (passward_view.getText().toString().trim().length() == 0) {
				ToastUtils.ShowShort(LoginActivity.this.getApplicationContext(), "请输入验证码");
			} else {
				MobclickAgent.onEvent(LoginActivity.this, "loginpage_loginbuttonclick");
				MobclickAgent.onEvent(LoginActivity.this, "my_login");
				Login();
			}
			break;
		case R.id.tv_cancel_login:
			// 隐藏软键盘
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(LoginActivity.this.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(mobile_view.getWindowToken(), 0);
			inputmanger.hideSoftInputFromWindow(passward_view.getWindowToken(), 0);

			EventBus.getDefault().post("jumptohome");
			finish();
			break;
		case R.id.bt_getcode:// 获取验证码
			if (mobile_view.getText().toString().trim().length() == 0)
				ToastUtils.ShowShort(LoginActivity.this.getApplicationContext(), "请输入手机号");
			else if (mobile_view.getText().toString().trim().length() != 11)
				ToastUtils.ShowShort(LoginActivity.this.getApplicationContext(), "手机号错误");
			else
				getLoginCode();
			break;
		case R.id.user_protel:// 用户协议
			Intent intent = new Intent(LoginActivity.this, ServiceAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.qq_login:// qq登录
			MobclickAgent.onEvent(LoginActivity.this, "loginpage_qqiconclick");
			MobclickAgent.onEvent(LoginActivity.this, "my_loginqq");
			// The profile callback copies screen_name, profile_image_url and openid, then logs in
			// with type "2"; errors and cancellation are ignored, so the screen just stays as it
			// was.
			mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
					// The collected key names are only logged for debugging; they take no part in
					// the login. A missing profile map is ignored.
					if (data == null) return;
					StringBuilder sb = new StringBuilder();
					Set<String> keys = data.keySet();
					for (String key : keys) {
						sb.append(key + "\r\n");
						if (key.equals("screen_name")) {
							nickname = data.get(key);
						}
						if (key.equals("profile_image_url")) {
							imgurl = data.get(key);
						}
						if (key.equals("openid")) {
							openid = data.get(key);
						}
					}
					ThirdPartyLogin("2");
					LogUtils.logErro("kktest", sb.toString());
				}

				@Override
				public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				}

				@Override
				public void onCancel(SHARE_MEDIA platform, int action) {
				}
			});
			break;
		case R.id.wx_login:// 微信登录
			MobclickAgent.onEvent(LoginActivity.this, "loginpage_wxiconclick");
			MobclickAgent.onEvent(LoginActivity.this, "my_loginweixin");
			// WeChat maps "openid", "name", "iconurl" and "uid" (into unionid), then logs in with
			// type "1", the only type that sends unionid.
			mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
					StringBuilder sb = new StringBuilder();
					if (data == null) return;
					Set<String> keys = data.keySet();
					for (String key : keys) {
						sb.append(key + "...");
						if (key.equals("openid")) {
							openid = data.get(key);
						}
						if (key.equals("name")) {
							nickname = data.get(key);
						}
						if (key.equals("iconurl")) {
							imgurl = data.get(key);
						}
						if (key.equals("uid")) {
							unionid = data.get(key);
						}
					}

					ThirdPartyLogin("1");
					LogUtils.logErro("kktest", sb.toString());
				}

				@Override
				public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				}

				@Override
				public void onCancel(SHARE_MEDIA platform, int action) {
				}
			});
			break;
		case R.id.weibo_login:
			MobclickAgent.onEvent(LoginActivity.this, "loginpage_weiboiconclick");
			MobclickAgent.onEvent(LoginActivity.this, "my_loginweibo");
			// Weibo takes "id" as openid, plus screen_name and iconurl, and logs in with type "3";
			// it fetches UMShareAPI.get afresh instead of using mShareAPI.
			UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
					// A missing profile map is only logged here; the QQ and WeChat callbacks
					// ignore it.
					if (data != null) { // 用户资料
						Set<String> keys = data.keySet();
						for (String key : keys) {
							if (key.equals("id")) {
								openid = data.get(key);
							}
							if (key.equals("screen_name")) {
								nickname = data.get(key);
							}
							if (key.equals("iconurl")) {
								imgurl = data.get(key);
							}
						}
						ThirdPartyLogin("3");
					} else {
						LogUtils.logErro("kktest", "发生错误");
					}
				}

				@Override
				public void onError(SHARE_MEDIA arg0, int arg1, Throwable t) {
				}

				@Override
				public void onCancel(SHARE_MEDIA arg0, int arg1) {
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * Requests an SMS code for the trimmed number. The signature is computed over the map after
	 * all other entries are in, so any new parameter must be put before "sign". The showUrl string
	 * is only logged; the POST goes to the makeRequest address.
	 */
	private void getLoginCode() {
		// 判断有没有网络
		if (CheckNetUtils.getAPNType(LoginActivity.this) == -1) {
			ToastUtils.ShowShort(LoginActivity.this, R.string.nonetwork);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		params.put("mobile", mobile_view.getText().toString().trim());
		params.put("sign", SignUtil.getFialSign(params));
		String url = UrlBuilder.getInstance().showUrl("account/getlogincode", params);
		LogUtils.logErro("kktest", url);
		GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("account/getlogincode"), BaseItem.class, null, GetCodeDataListener(), DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(LoginActivity.this, rl_layout);
		ChangeStatus(1);
	}

	/**
	 * States 0 and 3 enable the button with a label, 1 disables it as "sending", and 2 disables it
	 * but leaves the text for the timer ticks to fill; any other value only stores the status and
	 * sets the color.
	 */
	private void ChangeStatus(int status) {
		STATUS = status;
		if (STATUS == 0) {// 未获取或获取失败
			bt_getcode.setEnabled(true);
			bt_getcode.setText("获取验证码");
		} else if (STATUS == 1) {// 发送中
			bt_getcode.setEnabled(false);
			bt_getcode.setText("发送中...");
		} else if (STATUS == 2) {// 已发送到手机
			bt_getcode.setEnabled(false);
		} else if (STATUS == 3) {// 60秒时间到
			bt_getcode.setEnabled(true);
			bt_getcode.setText("重新获取");
		}
		bt_getcode.setTextColor(getResources().getColor(R.color.code_again));
	}

	/* 获取验证码 */
	private Response.Listener<BaseItem> GetCodeDataListener() {
		return new Response.Listener<BaseItem>() {
			@Override
			public void onResponse(BaseItem baseitem) {
				LogUtils.logErro("kktest", baseitem.message + "~~~~~");
				LogUtils.logErro("kktest", baseitem.code + "!!!!!");
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (baseitem.code == 0) {// 获取验证码成功
					ChangeStatus(2);
					timer.start();
				} else {// 获取验证码失败
					ChangeStatus(0);
				}
				ToastUtils.ShowShort(LoginActivity.this.getApplicationContext(), baseitem.message);
			}
		};
	}

	/**
	 * Counts 60 seconds in 1-second ticks; a tick at 45300 ms left shows "已发送(45s)" by integer
	 * division, and finishing moves the button to state 3.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			bt_getcode.setText("已发送(" + millisUntilFinished / 1000 + "s)");
			bt_getcode.setTextColor(getResources().getColor(R.color.code_text));
		}

		@Override
		public void onFinish() {
			ChangeStatus(3);
		}
	};

	/* 退出界面取消获取验证码 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	/* 登录 */
	private void Login() {
		// 判断有没有网络
		if (CheckNetUtils.getAPNType(LoginActivity.this) == -1) {
			ToastUtils.ShowShort(LoginActivity.this, R.string.nonetwork);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		params.put("mobile", mobile_view.getText().toString().trim());
		params.put("vcode", passward_view.getText().toString().trim());
		params.put("apptag", channelId + "");
		params.put("sign", SignUtil.getFialSign(params));
		String url = UrlBuilder.getInstance().makeRequest("account/fastlogin");
		LogUtils.logErro("kktest", url);
		GsonRequestPost<RegisterItem> gsonRequest = new GsonRequestPost<RegisterItem>(UrlBuilder.getInstance().makeRequest("account/fastlogin"), RegisterItem.class, null, LoadDataListener(), DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(LoginActivity.this, rl_layout);
	}

	/**
	 * Used by both Login and ThirdPartyLogin. On code 0 with data it clears cookies and the cached
	 * AuthorDatalist rows (delete errors are only printed), stores the login in memory and as JSON
	 * under "logininfo", and posts the refresh events. The stored mobile comes from the input
	 * field, so for a third-party login it is whatever is typed there.
	 */
	private Response.Listener<RegisterItem> LoadDataListener() {
		return new Response.Listener<RegisterItem>() {
			@Override
			public void onResponse(RegisterItem baseitem) {
				LogUtils.logErro("kktest", baseitem.message + "~~~~~");
				LogUtils.logErro("kktest", baseitem.code + "!!!!!");
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (baseitem.code == 0) {
					Utils.removeAllCookie(LoginActivity.instance);
					if (baseitem.data != null) {
						/* 清除作者列表缓存 */
						try {
							new Delete().from(AuthorDatalist.class).execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
						BaseApplication.getInstance().setLogin_info(baseitem.data);
						BaseApplication.getInstance().loginState = 1;
						baseitem.data.loginState = 1;
						baseitem.data.mobile = mobile_view.getText().toString().trim();
						BaseApplication.getInstance().mobile = mobile_view.getText().toString().trim();
						String user_json = new Gson().toJson(baseitem.data);
						SPUtils.saveData(LoginActivity.this, "logininfo", user_json);
						if (tAG == -1) {
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							startActivity(intent);
						}
						EventBus.getDefault().post("homepagefragment_refresh"); // 登录后刷新主页

						EventBus.getDefault().post("live_refresh"); // 登录更新直播

						// 隐藏软键盘
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(LoginActivity.this.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(mobile_view.getWindowToken(), 0);
						inputmanger.hideSoftInputFromWindow(passward_view.getWindowToken(), 0);

						// Account type 0 opens the follow guide for a new user or the main screen
						// with "score" when popup is 1, and always finishes. Other types do the
						// same navigation but finish only if no invite code is requested;
						// otherwise the invite dialog decides when to finish.
						if (baseitem.data.userinfo.accounttype == 0) {
							if (baseitem.data.isnewuser == 1) {
								// 如果是新用户，跳转到关注用户页
								Intent intent = new Intent(LoginActivity.this, AttentionGuideActivity.class);
								startActivity(intent);
							} else if (baseitem.data.popup == 1) {
								// 跳转到主页并带上积分
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								intent.putExtra("score", baseitem.data.integralcount);
								startActivity(intent);
							}
							finish();
						} else {
							if (baseitem.data.isnewuser == 1) {
								// 如果是新用户，跳转到关注用户页
								Intent intent = new Intent(LoginActivity.this, AttentionGuideActivity.class);
								startActivity(intent);
							} else if (baseitem.data.popup == 1) {
								// 跳转到主页并带上积分
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								intent.putExtra("score", baseitem.data.integralcount);
								startActivity(intent);
							}
							// 看用户需不需要填写邀请码
							if (baseitem.data.userinfo.showinvitecode == 1) {
								try {
									ShowDiolog();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								finish();
							}
						}
					}
				}
				// The server message is toasted for every reply; a non-zero code or missing data
				// leaves the screen open with no other change.
				ToastUtils.ShowShort(LoginActivity.this.getApplicationContext(), baseitem.message);
			}
		};
	}

	/**
	 * Builds a non-cancelable invite-code dialog in mode 2. Its close listener and negative button
	 * both finish the screen, and the entered code is passed to submitinvitecode.
	 */
	private void ShowDiolog() {
		alertCodeDialog = new AlertInviteDialog(this, 2);
		alertCodeDialog.setCloseListener(new AlertInviteDialog.CloseListener() {
			@Override
			public void close() {
				finish();
			}
		});
		alertCodeDialog.builder().setTitle("邀请码").setCancelable(false).setPositiveButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, new AlertInviteDialog.BtnClickListener() {
			@Override
			public void returnCode(String content) {
				LogUtils.logErro("kktest", content);
				submitinvitecode(content);

			}
		}).setNegativeButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).show();
	}

	/* 提交邀请码 */
	private void submitinvitecode(String content) {
		// 判断有没有网络
		if (CheckNetUtils.getAPNType(LoginActivity.this) == -1) {
			ToastUtils.ShowShort(LoginActivity.this, R.string.nonetwork);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		params.put("invitecode", content);
		if (BaseApplication.getInstance().isLogin())
			params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
		params.put("sign", SignUtil.getFialSign(params));
		String url = UrlBuilder.getInstance().makeRequest("account/submitinvitecode");
		LogUtils.logErro("kktest", url);
		GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("account/submitinvitecode"), BaseItem.class, null, CommitDataListener(), CommitDataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(LoginActivity.this, rl_layout);
	}

	/**
	 * Any reply, whatever its code, closes the progress and invite dialogs and finishes the
	 * screen.
	 */
	private Response.Listener<BaseItem> CommitDataListener() {
		return new Response.Listener<BaseItem>() {
			@Override
			public void onResponse(BaseItem baseitem) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				alertCodeDialog.dismiss();
				finish();
			}
		};
	}

	/**
	 * A network failure also ends the flow: it shows the failure toast, finishes the screen and
	 * dismisses the invite dialog.
	 */
	private Response.ErrorListener CommitDataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				LogUtils.logErro("kktest", error.toString());
				ToastUtils.ShowShort(LoginActivity.this.getApplicationContext(), R.string.network_failed);
				finish();
				alertCodeDialog.dismiss();
			}
		};
	}

	/**
	 * Shared by the code, phone login and third-party requests, so any of these failures resets
	 * the code button to state 0. A failed login during a countdown re-enables the button, and the
	 * still-running timer rewrites its text on the next tick.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				LogUtils.logErro("kktest", error.toString());
				ToastUtils.ShowShort(LoginActivity.this.getApplicationContext(), R.string.network_failed);
				ChangeStatus(0);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 把授权结果交给友盟处理
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	// 第三方登录
	private void ThirdPartyLogin(String type) {
		// 判断有没有网络
		if (CheckNetUtils.getAPNType(LoginActivity.this) == -1) {
			ToastUtils.ShowShort(LoginActivity.this, R.string.nonetwork);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		params.put("type", type); // 1微信 2qq 3微博
		params.put("openid", openid);
		params.put("nickname", nickname);
		if (type.equals("1")) {
			params.put("unionid", unionid);
		}
		params.put("apptag", channelId + "");
		params.put("imgurl", imgurl);
		params.put("sign", SignUtil.getFialSign(params));
		LogUtils.logErro("kktest", UrlBuilder.getInstance().makeRequest("account/thirdpartylogin"));
		GsonRequestPost<RegisterItem> gsonRequest = new GsonRequestPost<RegisterItem>(UrlBuilder.getInstance().makeRequest("account/thirdpartylogin"), RegisterItem.class, null, LoadDataListener(), DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(LoginActivity.this, rl_layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 隐藏软键盘
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(LoginActivity.this.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(mobile_view.getWindowToken(), 0);
			inputmanger.hideSoftInputFromWindow(passward_view.getWindowToken(), 0);

			EventBus.getDefault().post("jumptohome");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
