/*
 * Lets a logged-in user rate a doctor on three scales and leave a note of up to 200 characters,
 * then submits it to the server. The doctorId and askId values come from the launching intent. A
 * TextWatcher caps and counts the note, and the submit button hands it to suggestData. suggestData
 * checks the ratings and login, queues a Volley GsonRequest and shows a progress dialog that both
 * response listeners close. Response code 1 returns result code 10 to the caller; code 4 starts
 * the login prompts.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.SuggestData;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName EvaluateActivity
 * @Description 评价页面
 */
public class EvaluateActivity extends BaseActivity {
	private int doctorId;
	private int askId;
	private RatingBar rb_help, rb_attitude, rb_speed;
	private EditText et_thanks;
	private TextView tv_et_count;
	private RelativeLayout rl_layout;
	private LinearLayout ll_layout;
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		doctorId = getIntent().getIntExtra("doctorId", 0);
		// askId's own value, 0 on a fresh instance, is the default, so a missing extra gives 0, as
		// it does for doctorId.
		askId = getIntent().getIntExtra("askId", askId);
		mRequestQueue = Volley.newRequestQueue(this);
		init();
	}

	private void init() {
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		// The empty listener makes the content panel consume taps, so only taps outside it, on
		// rl_layout, close the page.
		ll_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		rb_help = (RatingBar) findViewById(R.id.rb_help);
		rb_attitude = (RatingBar) findViewById(R.id.rb_attitude);
		et_thanks = (EditText) findViewById(R.id.et_thanks);
		et_thanks.addTextChangedListener(textWatcher);
		tv_et_count = (TextView) findViewById(R.id.tv_et_count);
		rb_speed = (RatingBar) findViewById(R.id.rb_speed);
		findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						suggestData(et_thanks.getText().toString().trim());
					}
				});
	}

	/**
	 * onTextChanged keeps the new text in temp, and afterTextChanged checks its length once the
	 * edit has been applied.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_thanks.getSelectionStart();
			editEnd = et_thanks.getSelectionEnd();
			// Over the limit, the character just before the cursor is removed. Typing a 201st
			// character at the end gives start=end=201, so delete(200, 201) drops it and the
			// cursor goes back to 200. setText fires this watcher again, which then sets the
			// counter to 200/200.
			if (temp.length() > 200) {
				Toast.makeText(EvaluateActivity.this,
						"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_thanks.setText(s);
				et_thanks.setSelection(tempSelection);
			} else {
				tv_et_count.setText(temp.length() + "/200");
			}
		}
	};

	private void suggestData(String description) {
		// getRating returns a float that the cast truncates, so 2.5 stars is sent as 2. A zero on
		// any bar stops the submit before login is checked.
		int score1 = (int) rb_help.getRating();
		int score2 = (int) rb_attitude.getRating();
		int score3 = (int) rb_speed.getRating();
		if (score1 == 0 || score2 == 0 || score3 == 0) {
			ToastUtils.ShowShort(this, "请选择评分");
			return;
		}
		final AppContext appContext = (AppContext) getApplication();
		if (appContext.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "doctor.addpatientadvice");
			// The token and the note are URL-encoded before being handed to UrlBuilder; the
			// numeric fields are plain digit strings.
			String accesstoken = URLEncoderUtils.encoder(appContext
					.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
			params.put("doctorid", doctorId + "");
			params.put("askid", askId + "");
			params.put("description", URLEncoderUtils.encoder(description));
			params.put("score1", score1 + "");
			params.put("score2", score2 + "");
			params.put("score3", score3 + "");

			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<SuggestData> gsonRequest = new GsonRequest<SuggestData>(
					url, SuggestData.class, null, getSuggestListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
			// The dialog is shown after the request is queued, and both listeners close it, so
			// either outcome dismisses it.
			dialog = ProgressDialogUtils.showDialog(this, "正在请求数据，请稍等....");
		} else {
			ToastUtils.ShowShort(this, "你还没有登录，请登录后再评价医生");
		}
	}

	private Response.Listener<SuggestData> getSuggestListener() {
		return new Response.Listener<SuggestData>() {
			@Override
			public void onResponse(SuggestData response) {
				ToastUtils.ShowShort(EvaluateActivity.this, response.msg + "");
				ProgressDialogUtils.Close(dialog);
				// Code 1 returns result code 10 with an empty intent. Code 4 shows the login
				// dialog and the login prompt anchored on rl_layout. Other codes leave the page
				// open after the message toast.
				if (response.code == 1) {
					Intent data = new Intent();
					setResult(10, data);
					finish();
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(EvaluateActivity.this);
					ShowLoginUtils.showLogin(EvaluateActivity.this, rl_layout);

				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Closing the dialog here keeps it from outliving the activity if a request is still
		// pending when the page is destroyed.
		ProgressDialogUtils.Close(dialog);
		super.onDestroy();

	}

}
