/*
 * Lets a logged-in user record a drug. The name row opens SearchdetailDrugActivity, and its result
 * sets the drug name and id. The check boxes pick type 1 or 2. The done button sends a "drug.edit"
 * request with the description, plus an fmid from the launching intent when one is given, through
 * a Volley queue created in onCreate. The Gson-parsed reply closes the screen on code 1, asks for
 * login on code 4, or shows the server's message.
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
import android.widget.ImageView;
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
 * @Description: 添加详细的药品
 * 
 */
public class AddDetailDrugActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

	private CheckBox checkBox_man;
	private CheckBox checkBox_woman;
	private Button bt_cancer;
	private Button bt_done;
	private int sexType;
	private RelativeLayout rl_name;
	private TextView tv_name;
	/**
	 * Starts empty so the done button refuses to send until a search result supplies a name.
	 */
	private String drugName = "";
	private EditText et_content;
	private int drugId;
	/**
	 * Read from the "fmid" intent extra, 0 when absent. It is sent only when non-zero.
	 */
	private int fmid;
	private AppContext app;
	private RequestQueue mRequestQueue;
	private RelativeLayout rl_layout;
	private ImageView iv_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddetaildrug);
		mRequestQueue = Volley.newRequestQueue(this);
		sexType = 1;
		initView();
		// Read after initView, which is fine because only addDrugData uses it, and that runs later
		// on a click.
		fmid=getIntent().getIntExtra("fmid", 0);
	}

	private void initView() {
		rl_layout=(RelativeLayout)findViewById(R.id.rl_layout);
		checkBox_man = (CheckBox) findViewById(R.id.checkBox_man);
		// Man starts checked and locked so the two boxes act as a radio pair, and sexType 1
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

		tv_name = (TextView) findViewById(R.id.tv_diseasename);

		et_content = (EditText) findViewById(R.id.rl_content);
		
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
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			finish();
			break;
		case R.id.rl_name:
			Intent intent = new Intent(AddDetailDrugActivity.this,
					SearchdetailDrugActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.bt_cancer:
			finish();
			break;
		case R.id.bt_done:
			// Checks the field that onActivityResult sets, not the label's text.
			if(drugName.equals("")){
				ToastUtils.ShowShort(this, "请输入药品名称");
			}else{
				addDrugData();
			}
			
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects result code 200 with "drugName" and "drugId" extras. The request code is not
		// checked.
		switch (resultCode) {
		case 200:
			drugName = data.getExtras().getString("drugName");
			tv_name.setText(drugName);
			drugId = data.getExtras().getInt("drugId");
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	public void addDrugData() {
		app = (AppContext) getApplication();
		// When the user is not logged in, nothing is sent and no message is shown.
		if (app.isLogin()) {
			String accesstoken = app.getLoginInfo().accesstoken;
			// Stays empty, and the token stays unencoded, only if UTF-8 encoding fails, which Java
			// never allows.
			String discrip = "";
			try {
				accesstoken = URLEncoder.encode(accesstoken, "UTF-8");
				discrip = URLEncoder.encode(et_content.getText().toString(),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "drug.edit");
			params.put("drugid", drugId + "");
			// The name is encoded by URLEncoderUtils, while the token and the text use URLEncoder.
			params.put("name", URLEncoderUtils.encoder(drugName));
			params.put("text", discrip);
			params.put("type", sexType + "");
			params.put("accesstoken", accesstoken);
			// ftype is fixed at "0". For example, fmid 5 adds "fmid"="5", while 0 leaves the key
			// out.
			params.put("ftype", "0");
			if(fmid!=0){
				params.put("fmid", fmid+"");
			}
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
					url, DeseaseAddData.class, null, addDrugListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
		}
	}

	private Response.Listener<DeseaseAddData> addDrugListener() {
		return new Response.Listener<DeseaseAddData>() {
			@Override
			public void onResponse(DeseaseAddData data) {
				// A null reply is ignored. Code 1 shows a success toast and finishes, code 4 shows
				// the login dialog and view over rl_layout, and other codes show the server's msg.
				if (data != null) {
					if (data.code == 1) {
						ToastUtils.ShowShort(AddDetailDrugActivity.this,"添加药品成功");
						finish();
					} else if (data.code == 4) {
						Utils.showGoLoginDialog(AddDetailDrugActivity.this);
						ShowLoginUtils.showLogin(AddDetailDrugActivity.this,rl_layout);
					} else {
						ToastUtils.ShowShort(AddDetailDrugActivity.this,
								data.msg);
					}
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error shows the same generic network message, and the screen stays
				// open so the user can retry.
				ToastUtils.ShowShort(getApplicationContext(),R.string.network_failed);
			}
		};
	}
}
