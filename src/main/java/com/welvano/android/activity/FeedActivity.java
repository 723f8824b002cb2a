/*
 * Sends user feedback. The send button checks that the contact field holds a phone number or email
 * and that the content is present, then URL-encodes the content as UTF-8. It enqueues a
 * base.addfeedback request with device details, the contact, the content and, when logged in, the
 * access token. It opens SettingActvity without waiting for the reply, and feedbackDataListener
 * later shows a thank-you toast on code 1 or the login prompts on code 4.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.JsonData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedActivity extends Activity {
	private TextView feedbackTextView;
	private ImageView headReturnImageView;
	private TextView titleTextView;
	private EditText emailEditText;
	private EditText contentEditText;
	private RequestQueue mRequestQueue;
	private LinearLayout ll_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// 始终隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
	}

	private void initView() {
		ll_layout = findViewById(R.id.ll_layout);
		// The request queue is made here, before the click handler that uses it can fire.
		mRequestQueue = Volley.newRequestQueue(this);
		emailEditText = (EditText) findViewById(R.id.edt_email);
		contentEditText = (EditText) findViewById(R.id.edt_content);
		feedbackTextView = (TextView) findViewById(R.id.txt_send);
		feedbackTextView.setOnClickListener(new View.OnClickListener() {
			private String content;

			@Override
			public void onClick(View v) {
				AppContext app = (AppContext) getApplication();

				// Nothing is sent unless checkValue passes, and that method shows its own toast on
				// failure.
				if (checkValue()) {
					try {
						// UTF-8 is a charset every Java platform must support, so the catch branch
						// is not expected to run.
						content = URLEncoder.encode(contentEditText.getText()
								.toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					Map<String, String> params = new HashMap<String, String>();
					params.put("action", "base.addfeedback");
					params.put("appversion", "2.0");
					params.put("deviceid", app.getAndroid_Id());
					params.put("devicename", "android");
					params.put("devicetype", Build.VERSION.RELEASE);

					params.put("contact", emailEditText.getText().toString());
					params.put("content", content);
					// The same map builds the URL and is also handed to GsonRequest as its params.
					params.put("Content-Type",
							"application/x-www-form-urlencoded");
					// The access token is added only for a logged-in user, so anonymous feedback
					// is sent without it.
					if (app.isLogin()) {
						params.put("accesstoken", app.getLoginInfo().accesstoken);
					}
					String url = UrlBuilder.getInstance().makeRequest(params);
					GsonRequest<JsonData> gsonRequest = new GsonRequest<JsonData>(
							url, JsonData.class, params,
							feedbackDataListener(), feedbackDataErrorListener());
					mRequestQueue.add(gsonRequest);

					// The settings screen opens right after the request is enqueued, without
					// waiting for the response.
					Intent intent = new Intent(FeedActivity.this,
							SettingActvity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		headReturnImageView = (ImageView) findViewById(R.id.headReturn_feedback);
		headReturnImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Response.Listener<JsonData> feedbackDataListener() {
		return new Response.Listener<JsonData>() {

			@Override
			public void onResponse(JsonData response) {
				if (response.code == 1) {
					Log.e("test", "成功");
					ToastUtils.ShowLong(FeedActivity.this, "收到意见反馈，感谢您的支持");
				} else if (response.code == 4) {
					//新增用户验证未通过
					Utils.showGoLoginDialog(FeedActivity.this);
					ShowLoginUtils.showLogin(FeedActivity.this, ll_layout);
				}
			}
		};
	}

	private Response.ErrorListener feedbackDataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	// 校验内容
	private Boolean checkValue() {
		// Checks in order that the contact is present, that it is shaped like a phone number or
		// email, and that the content is present. The first failure shows a toast, and an empty
		// contact returns false without the content being checked.
		Boolean b = true;
		if ("".equals(emailEditText.getText().toString().trim())) {
			b = false;
			ToastUtils.ShowLong(this, "亲，联系方式不能为空！");
		} else {
			CharSequence inputStr = emailEditText.getText().toString().trim();
			// A contact passes as a phone number only if it matches both this all-digits pattern
			// and the next one, a 1 followed by ten more digits, so exactly eleven digits.
			Pattern patternNum = Pattern.compile("^[0-9]*[1-9][0-9]*$");
			Matcher matcher = patternNum.matcher(inputStr);

			Pattern patternPhone = Pattern.compile("^(1)\\d{10}$");
			Matcher matcherPhone = patternPhone.matcher(inputStr);

			// Needs at least two characters before the @, a domain of dot-separated parts, and a
			// final part of two or more letters.
			String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcherMail = regex.matcher(inputStr);
			Log.e("test", matcherMail.matches() + "");
			// The non-short-circuit & and | still give the plain boolean result: a phone match or
			// an email match passes.
			if ((matcher.matches() & matcherPhone.matches()) | matcherMail.matches()) {

			} else {
				b = false;
				ToastUtils.ShowLong(this, "亲，输入正确的手机号或邮箱！");
				return b;
			}

			if ("".equals(contentEditText.getText().toString().trim())) {
				b = false;
				ToastUtils.ShowLong(this, "亲，内容不能为空！");
			}
		}
		return b;
	}
}
