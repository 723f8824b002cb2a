/*
 * Lets a logged-in user record a disease. The name row opens SearchdetailDiseaseActivity, and its
 * result sets the name and id. The check boxes pick type 1 or 2. The done button sends a
 * "disease.edit" request with the description, plus an fmid taken from the launching intent when
 * one is given, through a Volley queue owned by this screen. The Gson-parsed reply closes the
 * screen on success, asks for login on code 4, or shows the server's message.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.DeseaseAddData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 添加详细的疾病
 * 
 */
public class AddDetailDiseaseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

	private CheckBox checkBox_man;
	private CheckBox checkBox_woman;
	private Button bt_cancer;
	private Button bt_done;
	private int sexType;
	private RelativeLayout rl_name;
	private TextView tv_diseasename;
	/**
	 * Starts empty so the done button's equals check works before any search result arrives. It is
	 * set only in onActivityResult.
	 */
	private String diseaseName="";
	private EditText et_content;
	private int diseaseId;
	/**
	 * Read from the launching intent's "fmid" extra, 0 when the extra is absent. Only a non-zero
	 * value is sent.
	 */
	private int fmid;
	private AppContext app;
	private RequestQueue mRequestQueue;
	private RelativeLayout rl_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddetaildisease);
		sexType=1;
		fmid=getIntent().getIntExtra("fmid", 0);
		initView();
		mRequestQueue = Volley.newRequestQueue(this);
	}

	private void initView() {
		rl_layout=(RelativeLayout)findViewById(R.id.rl_layout);
		checkBox_man = (CheckBox) findViewById(R.id.checkBox_man);
		// Man starts checked and unclickable, so the pair acts like radio buttons, and sexType 1
		// matches it.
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
		
		et_content = (EditText) findViewById(R.id.et_content);
		
		findViewById(R.id.iv_delete).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkBox_man:
			if (isChecked) {
				checkBox_woman.setClickable(true);
				checkBox_woman.setChecked(false);
				sexType=1;
				checkBox_man.setClickable(false);
			}
			break;
		case R.id.checkBox_woman:
			if (isChecked) {
				checkBox_man.setClickable(true);
				checkBox_man.setChecked(false);
				sexType=2;
				checkBox_woman.setClickable(false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			finish();
			break;
		case R.id.rl_name:
			Intent intent = new Intent(AddDetailDiseaseActivity.this,
					SearchdetailDiseaseActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.bt_cancer:
			finish();
			break;
		case R.id.bt_done:
			// Tests the field, not the label, so only a name returned by the search screen lets
			// the request go out.
			if(diseaseName.equals("")){
				ToastUtils.ShowShort(this, "请输入疾病名称");
			}else{
				addDiease();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keys on resultCode 200, not requestCode, and expects "diseaseName" and "diseaseId" in
		// the result extras.
		switch (resultCode) {
		case 200:
			diseaseName = data.getExtras().getString("diseaseName");
			diseaseId = data.getExtras().getInt("diseaseId");
			tv_diseasename.setText(diseaseName);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void addDiease() {
		app = (AppContext) getApplication();
		// When the user is not logged in, nothing is sent and no message is shown.
		if (app.isLogin()) {
			String accesstoken = app.getLoginInfo().accesstoken;
			// Stays empty if encoding fails, and the token would then go out unencoded. Java
			// always supports UTF-8, so this does not happen in practice.
			String discrip="";
			try {
				accesstoken = URLEncoder.encode(accesstoken, "UTF-8");
				discrip=URLEncoder.encode(et_content.getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "disease.edit");
			params.put("diseaseid", diseaseId+"");
			// The name goes through URLEncoderUtils, while the token and the text use URLEncoder
			// directly.
			params.put("name", URLEncoderUtils.encoder(diseaseName));
			params.put("text", discrip);
			params.put("type", sexType+"");
			params.put("accesstoken", accesstoken);
			// ftype is always "0" here. fmid is added only when non-zero: fmid 12 adds
			// "fmid"="12", and 0 adds nothing.
			params.put("ftype", "0");
			if(fmid!=0){
				params.put("fmid", fmid+"");
			}
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
					url, DeseaseAddData.class, null,
					addDeseaseListener(),DataErrorListener());
			mRequestQueue.add(gsonRequest);
		}
	}
	private Response.Listener<DeseaseAddData> addDeseaseListener() {
		return new Response.Listener<DeseaseAddData>() {
			@Override
			public void onResponse(DeseaseAddData data) {
				// A null reply is ignored. Code 1 shows a success toast and finishes, and code 4
				// prompts for login over rl_layout. Other codes show msg only when it is non-null.
				if(data!=null){
					if(data.code==1){
						ToastUtils.ShowShort(AddDetailDiseaseActivity.this, "添加疾病成功");
						finish();
					}else if(data.code==4){
						Utils.showGoLoginDialog(AddDetailDiseaseActivity.this);
						ShowLoginUtils.showLogin(AddDetailDiseaseActivity.this, rl_layout);
					}else{
						if(data.msg!=null){
							ToastUtils.ShowShort(AddDetailDiseaseActivity.this, data.msg);
						}
					}
				}
			}
		};
	}
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error ends here with one generic network message. This screen has no
				// progress dialog to close.
				ToastUtils.ShowShort(getApplicationContext(),R.string.network_failed);
			}
		};
	}
}
