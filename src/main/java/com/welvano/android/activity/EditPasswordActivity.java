/*
 * Lets a logged-in user set a new password typed twice. onClick checks that the first field is not
 * empty and that both trimmed entries match, clearing both fields on a mismatch. changePassword
 * then posts the modify-password action with the access token and the default params. The response
 * listener shows the server message and closes the screen, while the error listener only shows a
 * toast and leaves the screen open for a retry.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ToastUtils;
import com.welvano.data.ChatBean;

import java.util.HashMap;
import java.util.Map;

public class EditPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etPwd;
	private EditText etPwdRepeat;
	private TextView tvAlertSure;
	private ImageView iv_back;

	/**
	 * Created in onCreate, before any click can reach changePassword.
	 */
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpassword);
		mRequestQueue = Volley.newRequestQueue(this);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etPwdRepeat = (EditText) findViewById(R.id.et_pwd_repeat);
		tvAlertSure = (TextView) findViewById(R.id.tv_alert_sure);
		tvAlertSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_alert_sure:
			// 提交
			if (etPwd.getText().toString().trim() == null
					|| etPwd.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(), "密码不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Both values are trimmed before they are compared, so " abc" and "abc " count as
			// equal, and the trimmed value is what is sent.
			if (etPwd.getText().toString().trim()
					.equals(etPwdRepeat.getText().toString().trim())) {
				// 密码一致
				// 提交密码
				changePassword();
			} else {
				Toast.makeText(getApplicationContext(), "两次输入不一致，请重新输入",
						Toast.LENGTH_SHORT).show();
				etPwd.setText("");
				etPwdRepeat.setText("");
			}
			break;
		default:
			break;
		}
	}

	// 修改密码
	private void changePassword() {
		AppContext app = (AppContext) getApplication();
		// When no one is logged in, nothing is sent and no message is shown, so the tap appears to
		// do nothing.
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "base.modifypassword");
			params.put("password", etPwd.getText().toString().trim()); // 密码
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			// The default params from UrlBuilder are merged last, so any key they share with the
			// three above overwrites it.
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String url = "https://api.clinic.example/v2";

			GsonRequestPost<ChatBean> gsonRequest = new GsonRequestPost<ChatBean>(
					url, ChatBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			mRequestQueue.add(gsonRequest);
		}

	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);

			}
		};
	}

	private Response.Listener<ChatBean> LoadDataListener() {
		return new Response.Listener<ChatBean>() {
			public void onResponse(ChatBean response) {
				Toast.makeText(getApplicationContext(), response.msg,
						Toast.LENGTH_SHORT).show();
				// The screen closes on every parsed response, whatever code it carries, after
				// showing its msg.
				finish();
			}
		};
	}

}
