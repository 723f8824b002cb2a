/*
 * Edits the user's nickname. initView fills the field from the "username_info" extra and shows its
 * length. A text watcher posts each new length to mHandler, which shows it in red above 10
 * characters and in black otherwise. Tapping the save label sends the trimmed name to the server
 * through a Volley GsonRequest. On a success code, the cached nickname in AppContext is updated
 * and the profile screen is reopened; otherwise only the server message is shown.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UsernameActivity extends Activity implements View.OnClickListener {
	private TextView personUsername;
	private ImageView imgUsernameBackImageView;
	private ImageView personImageView;
	private EditText usernameEditText;
	private AlertDialog dialog;
	private File tempFile;
	private String pathFile = "";
	private int crop = 180;
	private AppContext app;
	/**
	 * There is one Volley queue per activity, created in initView and used by saveName.
	 */
	private RequestQueue mRequestQueue;
	private String encodeName;
	private TextView tv1;

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch tv1. The message's obj carries the length to display.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 获取到了大于10
				System.out.println("获取到了大于10");
				tv1.setTextColor(Color.RED);
				tv1.setText(msg.obj + "");
				break;
			case 2:// 获取到了小于10
				System.out.println("获取到了小于10");
				tv1.setTextColor(Color.BLACK);
				tv1.setText(msg.obj + "");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_person_username:
			saveName();

			break;
		case R.id.img_username_back:
			finish();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_username);

		app = (AppContext) getApplication();
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mRequestQueue = Volley.newRequestQueue(this);
		personUsername = (TextView) findViewById(R.id.txt_person_username);
		personUsername.setOnClickListener(this);
		imgUsernameBackImageView = (ImageView) findViewById(R.id.img_username_back);
		imgUsernameBackImageView.setOnClickListener(this);
		personImageView = (ImageView) findViewById(R.id.iv_avatar_person);
		usernameEditText = (EditText) findViewById(R.id.edtTxt_username);
		Bundle dule = this.getIntent().getExtras();
		usernameEditText.setText(dule.getString("username_info"));
		personImageView.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.tv1);
		// The starting count comes from the extra's length, so "abc" shows 3. Its color stays the
		// layout default until the first edit.
		tv1.setText(dule.getString("username_info").length() + "");
		usernameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Message message = new Message();
				String name = s.toString();
				int length = name.length();
				System.out.println(length);
				// An 11-character name posts what 1 and shows "11" in red, while exactly 10 posts
				// what 2 and shows "10" in black. The length counts UTF-16 chars as returned by
				// String.length.
				if (length > 10) {
					message.what = 1;
					message.obj = length;
				} else {
					message.what = 2;
					message.obj = length;
				}
				mHandler.sendMessage(message);
			}
		});
	}

	private void saveName() {
		try {
			// The trimmed name is URL-encoded as UTF-8, so inner spaces become "+" and non-ASCII
			// characters become percent escapes before they enter the parameters.
			encodeName = URLEncoder.encode(usernameEditText.getText()
					.toString().trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AppContext app = (AppContext) this.getApplication();
		String action = "home.editnickname";
		String Content_Type = "application/x-www-form-urlencoded;charset=utf-8";
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("appversion", "2.0");
		params.put("devicename", "android");
		params.put("devicetype", android.os.Build.VERSION.RELEASE);
		params.put("nickname", encodeName);
		// Content-Type is put into the parameter map next to the form fields, so it reaches
		// UrlBuilder and GsonRequest like any other parameter.
		params.put("Content-Type", Content_Type);
		// 已登录时带上令牌
		if (app.getLoginInfo() != null) {
			// The token is added only when a login exists; otherwise the request carries no
			// accesstoken entry.
			params.put("accesstoken", app.getLoginInfo().accesstoken);
		}
		// The same params map builds the URL and is also handed to the request.
		String url = UrlBuilder.getInstance().makeRequest(params);
		GsonRequest<JsonData> gsonRequest = new GsonRequest<JsonData>(url,
				JsonData.class, params, usernameDataListener(),
				usernameDataErrorListener());
		mRequestQueue.add(gsonRequest);
	}

	private Response.Listener<JsonData> usernameDataListener() {
		return new Response.Listener<JsonData>() {
			@Override
			public void onResponse(JsonData response) {
				Log.e("test", String.valueOf(response));
				if (response != null) {
					// The server message is shown whether or not the change succeeded.
					ToastUtils.ShowShort(UsernameActivity.this, response.msg);
					// A rejected change (code other than 1) keeps the nickname and this screen.
					if (response.code != 1) {
						return;
					}

					// The cached nickname is set from the field's trimmed text, not from the
					// encoded form sent to the server.
					Intent intent = new Intent(UsernameActivity.this,
							PersonInfoActivity.class);

					// On success the local nickname is updated and the person info screen is
					// opened again.
					app.mLoginInfo.data.nickname = usernameEditText.getText()
							.toString().trim();
					startActivity(intent);
					finish();
				}
			}
		};

	}

	private Response.ErrorListener usernameDataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley failure shows the same network message and leaves the screen open for
				// another attempt.
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}
}
