/*
 * Lets a logged-in user record an allergy. The name row opens SearchdetailAllergyActivity, and its
 * result fills the name label and the allergy id. The two check boxes pick type 1 or 2, and the
 * done button sends all of this, with the free text, as an "allergy.edit" request through the
 * Volley queue this screen owns. A progress dialog covers the request. The Gson-parsed reply then
 * closes the screen, asks for login, or shows the server's message. The queue is created in
 * onCreate and stopped in onDestroy.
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

/**
 * @Description: 添加详细的过敏
 * 
 */
public class AddDetailAllergyActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {


	private CheckBox checkBox_man;
	private CheckBox checkBox_woman;
	private Button bt_cancer;
	private Button bt_done;
	/**
	 * Value sent as "type": 1 while checkBox_man is checked and 2 while checkBox_woman is checked.
	 * It starts at 1 to match the box that initView checks.
	 */
	private int sexType;
	private RelativeLayout rl_name;
	private TextView tv_diseasename;
	private String diseaseName;
	private EditText rl_birthday;
	/**
	 * Id from the search screen's result, sent as "allergyid". It stays 0 if no result has
	 * arrived.
	 */
	int diseaseId;
	private RequestQueue mRequestQueue;
	private AppContext app;
	private RelativeLayout rl_layout;
	/**
	 * Dialog shown by loadData and closed by either listener or by onDestroy. It is null until the
	 * first request is sent.
	 */
	private ProgressDialog dialog;
	private ImageView iv_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddetailallergy);
		sexType=1;
		initView();
		mRequestQueue = Volley.newRequestQueue(this);
		
	}

	private void initView() {
		rl_layout=(RelativeLayout)findViewById(R.id.rl_layout);
		checkBox_man = (CheckBox) findViewById(R.id.checkBox_man);
		// Man starts checked and unclickable, so the pair acts like radio buttons. The checked box
		// cannot be tapped off; it is only replaced by tapping the other one.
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
			Intent intent = new Intent(AddDetailAllergyActivity.this,
					SearchdetailAllergyActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.bt_cancer:
			finish();
			break;
		case R.id.bt_done:
			// Checks the label text rather than a field, so a name must already be shown there
			// before anything is sent.
			if(tv_diseasename.getText().toString().equals("")){
				ToastUtils.ShowShort(this, "请输入过敏名称");
			}else{
				loadData();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. The search screen must finish with result code
		// 200 and put a "diseaseName" string and a "diseaseId" int in its extras.
		switch (resultCode) {
		case 200:
			diseaseName = data.getExtras().getString("diseaseName");
			diseaseId = data.getExtras().getInt("diseaseId");
			tv_diseasename.setText(diseaseName);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void loadData(){
		app=(AppContext)getApplication();
		if(app.isLogin()){
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "allergy.edit");
			// Java always supports UTF-8, so the catch is not reached in practice. If it were,
			// every key after the failing one would be left out of params.
			try {
				params.put("accesstoken",URLEncoder.encode(app.getLoginInfo().accesstoken, "UTF-8"));
				params.put("text",URLEncoder.encode(rl_birthday.getText().toString(),"UTF-8"));
				params.put("name",URLEncoder.encode(tv_diseasename.getText().toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Ints become strings by concatenation; for example, diseaseId 0 and sexType 2 give
			// "0" and "2".
			params.put("allergyid", diseaseId+"");
			params.put("type", sexType+"");
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
					url, DeseaseAddData.class, null,
					LoadDataListener(),DataErrorListener());
			mRequestQueue.add(gsonRequest);
			// Showing the dialog after queuing works because Volley delivers callbacks on the main
			// thread. Neither listener can run before this method returns and dialog is assigned.
			dialog=ProgressDialogUtils.showDialog(AddDetailAllergyActivity.this, "正在加载信息,请稍等...");
		}else{
			Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
		}
	}
	private Response.Listener<DeseaseAddData> LoadDataListener() {
		return new Response.Listener<DeseaseAddData>() {
			@Override
			public void onResponse(DeseaseAddData data) {
				ProgressDialogUtils.Close(dialog);
				// Code 1 means success, shows a toast and closes the screen. Code 4 shows the
				// login dialog and the login view over rl_layout. Any other code shows the
				// server's msg.
				if(data.code==1){
					Toast.makeText(AddDetailAllergyActivity.this, "添加过敏成功", Toast.LENGTH_LONG).show();
					finish();
				}else if(data.code==4){
					Utils.showGoLoginDialog(AddDetailAllergyActivity.this);
					ShowLoginUtils.showLogin(AddDetailAllergyActivity.this, rl_layout);
				}else{
					ToastUtils.ShowShort(AddDetailAllergyActivity.this, data.msg);
				}
			}
		};
	}
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(),R.string.network_failed);
			}
		};
	}
	@Override
	protected void onDestroy() {
		ProgressDialogUtils.Close(dialog);
		// Closes any dialog still showing, then stops the dispatcher threads of the queue created
		// in onCreate.
		mRequestQueue.stop();
		super.onDestroy();
	}
	
}
