/*
 * Collects one allergy entry for the family member whose id arrives as the "fmid" extra and posts
 * it to the server. The name and its id come back from SearchdetailAllergyActivity, the two
 * checkboxes choose sexType, and the EditText holds free text. When bt_done is pressed and a name
 * is present, loadData builds an "allergy.edit" URL through UrlBuilder and queues a GsonRequest on
 * the Volley queue made in onCreate. The success and error listeners both close the progress
 * dialog that loadData opened. A code of 1 finishes the screen, 4 asks the user to log in, and any
 * other code shows the server's message.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.DeseaseAddData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AddRelativeDetailAllergyActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout rl_layout, rl_name;
	private LinearLayout ll_layout;
	private ImageView iv_delete;
	private AppContext app;
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;
	private CheckBox checkBox_man, checkBox_woman;
	private Button bt_cancer, bt_done;
	private TextView tv_diseasename;
	/**
	 * Family member id from the launching intent; 0 when the extra is absent.
	 */
	private int fmid;
	private String diseaseName;
	/**
	 * 1 while checkBox_man is checked and 2 while checkBox_woman is; it starts at 1 to match
	 * checkBox_man being checked in initView.
	 */
	private int sexType;
	private EditText rl_birthday;
	/**
	 * Id returned with the chosen name; it stays 0 until a search result arrives.
	 */
	int diseaseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddetailallergy);
		fmid = getIntent().getIntExtra("fmid", 0);
		diseaseName = "";
		sexType = 1;
		initView();
		mRequestQueue = Volley.newRequestQueue(this);
	}

	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		ll_layout.setOnClickListener(this);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(this);
		checkBox_man = (CheckBox) findViewById(R.id.checkBox_man);
		// This is checked before the listener is attached, so no callback fires here. Making the
		// box unclickable keeps it from being unticked, so only ticking the other box can clear
		// it.
		checkBox_man.setChecked(true);
		checkBox_man.setClickable(false);
		checkBox_man.setOnCheckedChangeListener(this);
		checkBox_woman = (CheckBox) findViewById(R.id.checkBox_woman);
		checkBox_woman.setOnCheckedChangeListener(this);
		bt_cancer = (Button) findViewById(R.id.bt_cancer);
		bt_cancer.setOnClickListener(this);
		bt_done = (Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_name.setOnClickListener(this);
		tv_diseasename = (TextView) findViewById(R.id.tv_diseasename);
		rl_birthday = (EditText) findViewById(R.id.rl_content);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkBox_man:
			if (isChecked) {
				checkBox_woman.setClickable(true);
				checkBox_woman.setChecked(false);
				sexType = 1;
				checkBox_man.setClickable(false);
			}
			break;
		case R.id.checkBox_woman:
			if (isChecked) {
				checkBox_man.setClickable(true);
				checkBox_man.setChecked(false);
				sexType = 2;
				checkBox_woman.setClickable(false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_layout:
			finish();
			break;
		case R.id.iv_delete:
			finish();
			break;
		case R.id.rl_name:
			Intent intent = new Intent(this, SearchdetailAllergyActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.bt_cancer:
			finish();
			break;
		case R.id.bt_done:
			// The label is filled only from the search result in onActivityResult, so this check
			// blocks submission until a name has been picked.
			if (tv_diseasename.getText().toString().equals("")) {
				ToastUtils.ShowShort(this, "请输入过敏名称");
			} else {
				loadData();

			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on the result code the search screen sets (200), not on the request code.
		switch (resultCode) {
		case 200:
			diseaseName = data.getExtras().getString("diseaseName");
			diseaseId = data.getExtras().getInt("diseaseId");
			tv_diseasename.setText(diseaseName);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadData() {
		app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "allergy.edit");
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run. The three text values are encoded before UrlBuilder joins them into the URL.
			try {
				params.put("accesstoken",
						URLEncoder.encode(app.getLoginInfo().accesstoken, "UTF-8"));
				params.put("text",
						URLEncoder.encode(rl_birthday.getText().toString(), "UTF-8"));
				params.put("name",URLEncoder.encode(diseaseName, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The numeric values go in as plain strings without encoding.
			params.put("allergyid", diseaseId + "");
			params.put("type", sexType + "");
			params.put("fmid", fmid + "");
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
					url, DeseaseAddData.class, null, LoadDataListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
			// The dialog is shown after queuing. Volley hands results to the main thread only
			// after this method returns, so dialog is set before either listener closes it.
			dialog = ProgressDialogUtils.showDialog(
					AddRelativeDetailAllergyActivity.this, "正在加载信息,请稍等...");
		} else {
			Toast.makeText(AddRelativeDetailAllergyActivity.this, "请先登录",
					Toast.LENGTH_LONG).show();
		}
	}

	private Response.Listener<DeseaseAddData> LoadDataListener() {
		return new Response.Listener<DeseaseAddData>() {
			@Override
			public void onResponse(DeseaseAddData response) {
				ProgressDialogUtils.Close(dialog);
				if (response.code == 1) {
					Toast.makeText(AddRelativeDetailAllergyActivity.this,
							"添加过敏成功", Toast.LENGTH_LONG).show();
					finish();

				} else if (response.code == 4) {
					Utils.showGoLoginDialog(AddRelativeDetailAllergyActivity.this);
					ShowLoginUtils.showLogin(
							AddRelativeDetailAllergyActivity.this,
							rl_layout);
				} else {
					Toast.makeText(AddRelativeDetailAllergyActivity.this, response.msg,
							Toast.LENGTH_LONG).show();
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}
}
