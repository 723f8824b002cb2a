/*
 * Lets the user write a description and request a referral to a doctor, after fetching that
 * doctor's price and profile. onCreate reads the record id and doctor id from the Intent, wires
 * the views, and posts the price request under a progress dialog. A success response fills price,
 * username, avatar and title and sets priceLoaded. Only after that does commit open
 * ReferralSurePaymentActivity with those values and the trimmed description, and then close this
 * screen.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welvano.android.utils.Utils;
import com.welvano.data.DoctorInfoBean;

import java.util.HashMap;
import java.util.Map;

public class ApplyreferralActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_disc;
	private LinearLayout exit_layout2;
	private TextView tv_commit,tv_price;
	private AppContext app;
	private RequestQueue mRequestQueue;
	private String doctorid;
	/**
	 * Sent to the next screen as its decimal string, so 150 becomes "150".
	 */
	private int price;
	private RelativeLayout rl_layout;
	private String id;
	private String username;
	private String avatar;
	private String title;
	private ProgressDialog dialog;
	/**
	 * Stays false after a network error or a response code other than 1, so commitReferral keeps
	 * refusing.
	 */
	private boolean priceLoaded;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyreferral);
		mRequestQueue = Volley.newRequestQueue(this);
		id=getIntent().getStringExtra("id");
		doctorid=getIntent().getStringExtra("doctorid");
		initView();
		loadData();
	}
	
	private void loadData() {
		app = (AppContext) getApplication();
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "doctor.getpriceinfo");
		params.put("accesstoken", app.getLoginInfo().accesstoken);
		params.put("id", doctorid);
		// The default parameters are merged after the explicit ones, so a key they share
		// overwrites action, accesstoken or id.
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		String url = "https://api.health-service.example/v2";

		// 创建Json请求对象
		GsonRequestPost<DoctorInfoBean> gsonRequest = new GsonRequestPost<DoctorInfoBean>(url, DoctorInfoBean.class, null, LoadDoctorDataListener(),
				DataErrorListener(),params);

		Utils.logErro("kktest", url);

	
		mRequestQueue.add(gsonRequest);
		// The dialog is shown after the request is queued; both listeners and onDestroy close it.
		dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
	}
	
	private void initView() {
		tv_price=(TextView) findViewById(R.id.tv_price);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(this);
		exit_layout2 = (LinearLayout) findViewById(R.id.exit_layout2);
		exit_layout2.setOnClickListener(this);
		tv_commit=(TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		et_disc=(EditText) findViewById(R.id.et_disc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_layout:
			finish();;
			break;
		case R.id.tv_commit:
			// Whitespace-only input counts as empty because the text is trimmed before its length
			// is checked; the same trimmed text is what gets sent.
			if (et_disc.getText().toString().trim().length() ==0) {
				ToastUtils.ShowShort(getApplicationContext(), "描述不能为空");
				break;
			}else {
				commitReferral();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 确认转诊
	 */
	private void commitReferral() {
		// price, username, avatar and title come from the doctor response. Committing is refused
		// until a successful response has filled them in.
		if (!priceLoaded) {
			ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			return;
		}
		Intent intent=new Intent(this, ReferralSurePaymentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("description", et_disc.getText().toString().trim());
		intent.putExtra("doctorid", doctorid);
		intent.putExtra("price", price+"");
		intent.putExtra("username", username);
		intent.putExtra("avatar", avatar);
		intent.putExtra("title", title);
		startActivity(intent);
		// This screen closes once the payment screen starts, so going back from there skips it.
		finish();
	}
	
	/**
	 * 加载医生信息
	 */
	private Response.Listener<DoctorInfoBean> LoadDoctorDataListener() {
		return new Response.Listener<DoctorInfoBean>() {

			@Override
			public void onResponse(DoctorInfoBean response) {
				// The dialog is closed before the code is checked, so it goes away for every
				// response.
				ProgressDialogUtils.Close(dialog);
				if (response.code==1) {
					price=response.data.price;
					username=response.data.username;
					avatar=response.data.avatar;
					title=response.data.title;
					tv_price.setText("￥"+price);
					priceLoaded=true;
				}else if (response.code == 4) {

					// Code 4 shows the login dialog and login view, and priceLoaded stays false.
					Utils.showGoLoginDialog(ApplyreferralActivity.this);

					ShowLoginUtils.showLogin(ApplyreferralActivity.this, rl_layout);
				}
			}
		};
	}
	/**
	 * vollery错误监听
	 */
	private Response.ErrorListener DataErrorListener() {
		
		return new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				Utils.logErro("kktest", error.toString());
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}
	@Override
	protected void onDestroy() {
		// Closing the dialog here covers leaving the screen while the request is still pending.
		ProgressDialogUtils.Close(dialog);
		super.onDestroy();
	}
}
