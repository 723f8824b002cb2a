/*
 * Collects three star ratings and an optional note of at most 200 characters, then posts them as
 * an evaluation for the id taken from the launching intent. Tapping submit reads the ratings,
 * rejects any that are zero, and checks the login. It then builds the parameter map, queues a
 * Volley GsonRequestPost and shows a progress dialog, which both listeners close. A reply with
 * code 1 ends the screen and code 4 leads to the login prompts. Tapping rl_layout closes the
 * screen, and a text watcher keeps a live character count.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.AssessDocBean;

import java.util.HashMap;
import java.util.Map;

public class AssessDocActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_thanks;
	private TextView tv_et_count;
	private RatingBar rb_help, rb_attitude, rb_speed;
	private Button btn_submit;
	private RelativeLayout rl_layout;
	private ProgressDialog dialog;
	private LinearLayout ll_layout;

	/**
	 * Read from the "doc_id" extra, or 0 when the extra is missing, and sent as the "id" parameter
	 * of the evaluation.
	 */
	private int doc_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assecc_doc);
		doc_id = getIntent().getIntExtra("doc_id", 0);
		// initWdiget has to run before addListener, because addListener sets listeners on
		// rl_layout and ll_layout, and both stay null until initWdiget looks them up.
		initWdiget();
		addListener();
		
	}

	private void addListener() {
		rl_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AssessDocActivity.this.finish();
			}
		});
		ll_layout.setOnClickListener(this);
	}

	private void initWdiget() {
		this.ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		rb_help = (RatingBar) findViewById(R.id.rb_help);
		rb_attitude = (RatingBar) findViewById(R.id.rb_attitude);
		et_thanks = (EditText) findViewById(R.id.et_thanks);
		// The watcher is a field initialised with the object, so it already exists when onCreate
		// reaches this line.
		et_thanks.addTextChangedListener(textWatcher);
		tv_et_count = (TextView) findViewById(R.id.tv_et_count);
		rb_speed = (RatingBar) findViewById(R.id.rb_speed);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suggestData(et_thanks.getText().toString().trim());
			}
		});
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
	}

	/**
	 * 输入字数监听
	 */
	TextWatcher textWatcher = new TextWatcher() {
		// Holds the whole current text as reported by onTextChanged. afterTextChanged reads its
		// length, which works because onTextChanged runs first for the same edit.
		private CharSequence character;
		private int startEdit;
		private int endEdit;


		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			character = s;
			

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The selection is read before anything is deleted, so the range removed and the
			// restored cursor both refer to the over-long text.
			startEdit = et_thanks.getSelectionStart();
			endEdit = et_thanks.getSelectionEnd();
			// Over the limit, the character just before the cursor is removed and the cursor is
			// put where that character was. For example, typing the 201st character at the end
			// brings the length back to 200.
			if (character.length() > 200) {

				Toast.makeText(getApplicationContext(),"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(startEdit - 1, endEdit);
				int tempSelection = startEdit - 1;
				// Setting the text again fires this watcher once more. With the length back at
				// 200, that pass takes the else branch and the counter shows 200/200. setText also
				// resets the cursor, which is why setSelection follows.
				et_thanks.setText(s);
				et_thanks.setSelection(tempSelection);
			} else {
				// For example, 37 characters make the counter read 37/200.
				tv_et_count.setText(character.length() + "/200");
			}

		}
	};

	/**
	 * Registering this listener makes ll_layout clickable, so it consumes its own taps, and
	 * nothing is done with them here.
	 */
	@Override
	public void onClick(View v) {

	}

	private void suggestData(String description) {
		// getRating returns a float and the cast truncates it. A half star (0.5) becomes 0 and is
		// rejected as unrated below, while 3.5 is sent as 3.
		int help = (int) rb_help.getRating();
		int attitude = (int) rb_attitude.getRating();
		int speed = (int) rb_speed.getRating();
		if (help==0||speed==0||attitude==0) {
			ToastUtils.ShowShort(AssessDocActivity.this, "请选择评分");
			return;
		}
		// Without a login no request is sent, and only a toast is shown.
		AppContext appContext = (AppContext) getApplication();
		if (appContext.isLogin()) {
			 Map<String, String> params = new HashMap<String, String>();
				// The access token is URL-encoded before it goes into the map.
				String accesstoken = URLEncoderUtils.encoder(appContext.getLoginInfo().accesstoken);
				params.put("accesstoken",accesstoken);
			 params.put("action",
			 "bpdata.evaludate");
			 // putAll overwrites matching keys, so a default named accesstoken or action would
			 // replace the values above. The score, id and description entries come after and win
			 // over any default.
			 params.putAll(UrlBuilder.getInstance().getDefaultParams());
			 // score1, score2 and score3 carry the help, attitude and speed ratings in that order.
			 params.put("score1",help+"");
			 params.put("score2",attitude+"");
			 params.put("score3", speed+"");
			 params.put("id", doc_id+"");
			 // The note is trimmed, so leading and trailing spaces are not sent, and an empty note
			 // is still submitted.
			 params.put("description", et_thanks.getText().toString().trim());

			 // This URL is built from the same map but is only written to the log. The request
			 // below is given the map directly.
			 String makeRequestV2 = UrlBuilder.getInstance().makeRequestV2(params);
			 Utils.logErro("kktest", makeRequestV2);
			 UrlBuilder.getInstance();
	        Class<AssessDocBean> entity = AssessDocBean.class;
	        Response.Listener<AssessDocBean> loadListener = loadListener();
	        Response.ErrorListener errorListener = errorListener();
	        GsonRequestPost<AssessDocBean> gsonRequestPost = new GsonRequestPost<AssessDocBean>(
	                "https://api.example/v2", entity, null, loadListener,
	                errorListener, params);
	        // A new Volley queue is created on every submission.
	        RequestQueue requestQueue = Volley
	                .newRequestQueue(getApplicationContext());
	        requestQueue.add(gsonRequestPost);
		 // The dialog opens after the request is queued, and the success and error listeners both
		 // close it.
		 dialog = ProgressDialogUtils.showDialog(this, "正在提交数据，请稍等....");
		} else {
			ToastUtils.ShowShort(this, "你还没有登录，请登录后再评价医生");
		}
		
	}

	/**
	 * errorListener
	 */
	public Response.ErrorListener errorListener() {
		// On a Volley error, the dialog is closed and a generic network-failure message is shown.
		// The screen stays open so the user can submit again.
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getBaseContext()
						.getApplicationContext(), R.string.network_failed);
			}
		}; // end of errorListener
		return errorListener;
	}

	/**
	 * responseListener
	 */
	public Response.Listener<AssessDocBean> loadListener() {

		Response.Listener<AssessDocBean> listener = new Response.Listener<AssessDocBean>() {

			@Override
			public void onResponse(AssessDocBean response) {
				// The server message is shown for every code. Concatenating with "" turns a null
				// message into the text "null" instead of failing.
				ToastUtils.ShowShort(
						AssessDocActivity.this.getApplicationContext(),
						response.msg + "");
				ProgressDialogUtils.Close(dialog);
				int code = response.code;
				// Code 1 closes the screen. Code 4 shows the login dialog and the login view
				// anchored on rl_layout. Any other code leaves the screen open with only the
				// message.
				if (code == 1) {
					finish();
				} else if (code == 4) {
					Utils.showGoLoginDialog(AssessDocActivity.this.getApplicationContext());
					ShowLoginUtils.showLogin(AssessDocActivity.this, rl_layout);
				}	
			}
		};
		return listener;
	}
	@Override
        protected void onDestroy() {
            // Closes any dialog still open so that it is not left attached to the destroyed
            // activity.
            ProgressDialogUtils.Close(dialog);
            super.onDestroy();
        }
}
