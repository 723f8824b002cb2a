/*
 * Settings screen that shows the cache size, clears the cache on a background thread, opens the
 * account and about screens, shares the app, and logs the user out. On creation it reads the cache
 * size before building views, then requests share info; the result is kept in mData, and a share
 * click does nothing until it has arrived. Logout asks for confirmation, posts the access token,
 * and on code 0 deletes stored author rows, marks the saved login record as logged out, clears
 * in-memory login state and opens the login screen. Both requests share the dialog field, which
 * each response or error listener closes.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CacheUtils;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertDialog;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @see 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * btn_logout is a TextView whose label onResume switches between logout and login text.
	 */
	private TextView tv_size, btn_logout;
	/**
	 * Cache size text read in onCreate; initView only shows it when it is not null.
	 */
	private String size;
	/**
	 * Handle returned by ProgressDialogUtils.showDialog, overwritten by each request and passed to
	 * Close by whichever listener answers.
	 */
	private LinearLayout dialog;
	RelativeLayout rl_layout;
	private LinearLayout share_kk;
	/**
	 * Share info from the last response with code 0; stays null with no network, an error or
	 * another code, which keeps share disabled.
	 */
	private ShareAppBean.Data mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must run before initView, which reads size to fill tv_size.
		size = CacheUtils.getCacheSize(this);
		initView();
		// Runs after initView because the progress dialog is attached to rl_layout.
		loadData();
	}

	/**
	 * 加载网络数据
	 */
	private void loadData() {
		// A result of -1 is handled as no network: only a toast is shown and no request is queued.
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// The sign is computed from the map as it stands here, so any parameter put after this
			// line falls outside it.
			params.put("sign", SignUtil.getFialSign(params));
			LogUtils.logErro("kktest",
					UrlBuilder.getInstance().showUrl("share/getappshareinfo", params));
			GsonRequestPost<ShareAppBean> gsonRequest = new GsonRequestPost<ShareAppBean>(
					UrlBuilder.getInstance().makeRequest("share/getappshareinfo"),
					ShareAppBean.class, null, ShareDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// Closed again in ShareDataListener or DataErrorListener.
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<ShareAppBean> ShareDataListener() {
		return new Response.Listener<ShareAppBean>() {

			@Override
			public void onResponse(ShareAppBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				LogUtils.logErro("kktest", response.message);
				LogUtils.logErro("kktest", response.code + "");
				// Other codes leave mData as it was; message and code are only logged.
				if (response.code == 0) {
					mData = response.data;
				}

			}
		};
	}
	/**
	 * Runs on every return to the screen, so the label reflects a login done on another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (BaseApplication.getInstance().isLogin()) {
			btn_logout.setText("退出登录");
		} else {
			btn_logout.setText("登录");
		}
	}

	/**
	 * @see 初始化布局
	 */
	public void initView() {
		tv_size = (TextView) findViewById(R.id.tv_size);
		findViewById(R.id.delete).setOnClickListener(this);
		share_kk = (LinearLayout) findViewById(R.id.share_kk);
		share_kk.setOnClickListener(this);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.acount_safe).setOnClickListener(this);
		findViewById(R.id.about_kk).setOnClickListener(this);
		btn_logout = (TextView) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("设置");
		// Guards against a null size so the layout's default text stays.
		if (size != null) {
			tv_size.setText(size);
		}

	}

	/**
	 * @see view监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.delete:
			// Created inside onClick on the main thread, so handleMessage runs there and may
			// update tv_size.
			final Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					// what is 1 after a successful clear and -1 after an exception; the label is
					// then set to "0MB" without measuring again.
					if (msg.what == 1) {
						ToastUtils.ShowShort(getApplicationContext(), "清除缓存成功");
						tv_size.setText("0MB");
					} else {
						ToastUtils.ShowShort(getApplicationContext(), "清除缓存失败");
					}
				};
			};
			// 清除缓存比较耗时，开启线程
			new Thread() {
				@Override
				public void run() {
					// Both branches set what, so the handler never sees the default value 0.
					Message msg = new Message();
					try {
						// 使用缓存工具类清理缓存
						CacheUtils.clearAppCache(SettingActivity.this);
						msg.what = 1; // 成功
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = -1; // 失败
					}
					// Hands the result back to the main-thread handler; the worker thread itself
					// touches no views.
					handler.sendMessage(msg);
				}
			}.start();

			break;
		case R.id.acount_safe:
			// The account safety screen needs a login; otherwise the login flow opens instead.
			if (BaseApplication.getInstance().isLogin()) {
				startActivity(new Intent(this, AcountSafeActivity.class));
			} else {
				ShowLoginUtils.goLogin(this);
			}

			break;
		case R.id.about_kk:
			startActivity(new Intent(this, AboutKKActivity.class));
			break;
		case R.id.share_kk:
			// Clicks before the share info has loaded are ignored without feedback.
			if(mData!=null)
			share();
			break;
		case R.id.btn_logout:
			// Logged in, the button means logout and asks first; logged out, it opens the login
			// flow.
			if (BaseApplication.getInstance().isLogin()) {
				// 提醒用户是否退出登录
				new AlertDialog(this).builder().setTitle("确认退出登录？\n").setCancelable(false)
						.setPositiveButton("确认", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								LoginOut();
							}
						}).setNegativeButton("取消", new View.OnClickListener() {

							// Cancel has an empty handler, so nothing besides the dialog's own
							// behaviour happens.
							@Override
							public void onClick(View v) {

							}
						}).show();
			} else {
				ShowLoginUtils.goLogin(this);
			}

			break;
		}
	}
	private void share() {
		// The link goes through ShareUtils.setHref, and title, description and thumbnail URL come
		// from the same mData.
		String href = ShareUtils.setHref(mData.href);
		UMWeb web = new UMWeb(href);
		web.setTitle(mData.title);
		web.setDescription(mData.description);
		web.setThumb(new UMImage(this, mData.imageurl));

		// rl_layout is handed to the share panel along with the built web item.
		ShareUtils.showRecommend(rl_layout,this, web);
	}

	/**
	 * 退出登录
	 */
	private void LoginOut() {
		// Same no-network check as loadData; no request and no dialog.
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// Reached only from the confirm dialog, which is shown only while logged in.
			params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("account/logout"), BaseItem.class, null,
					LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<BaseItem> LoadDataListener() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				LogUtils.logErro("kktest", response.message);
				LogUtils.logErro("kktest", response.code + "");
				// The dialog closes before the code check, so it closes for every code.
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Any code other than 0 leaves all login state untouched and the screen open.
				if (response.code == 0) {
					// A failed delete is caught so the rest of the logout still runs.
					try {
						new Delete().from(AuthorDatalist.class).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
					EventBus.getDefault().post("homepagefragment_refresh");
					// Reads the saved login JSON, sets loginState to 0 and writes it back, keeping
					// the other saved user fields.
					String logininfo = (String) SPUtils.getData(SettingActivity.this,
							"logininfo", "");
					RegisterItem.UserData bean = new Gson().fromJson(logininfo, RegisterItem.UserData.class);
					bean.loginState = 0;
					String user_json = new Gson().toJson(bean);
					SPUtils.saveData(SettingActivity.this, "logininfo", user_json);
					// Clears the in-memory copy after the stored one, so both report logged out.
					BaseApplication.getInstance().setLogin_info(null);
					BaseApplication.getInstance().loginState = 0;
					Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
					startActivity(intent);
					// Removes the settings screen from the back stack once the login screen has
					// started.
					finish();
				}
			}
		};
	}

	// network access error.
	private Response.ErrorListener DataErrorListener() {
		// Shared by both requests: closes the dialog and shows a failure toast; mData and login
		// state are unchanged.
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);

			}
		};
	}

}
