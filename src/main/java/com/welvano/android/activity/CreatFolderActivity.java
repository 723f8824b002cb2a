/*
 * Creates a named item on the server: the save button posts action askmaterial.add with the fmid,
 * pid and "from" values received in the Intent, plus a typed or generated name. Save does nothing
 * while the user is logged out. A code 4 response starts the re-login flow. Any other response
 * shows the server message and closes the screen. A network error shows a toast and keeps the
 * screen open.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.MyRelative;

import java.util.HashMap;
import java.util.Map;

public class CreatFolderActivity extends BaseActivity implements View.OnClickListener {

	private EditText  et_name;
	private ImageView iv_back;
	private TextView iv_save;
	private int fmid;
	private int pid;
	/**
	 * Holds the Intent's "from" extra and is sent to the server as "temp"; like fmid and pid it is
	 * 0 when the extra is absent.
	 */
	private int temp;
	private RequestQueue mRequestQueue;
	private LinearLayout ll_layout;
	private AppContext app;
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creatfolder);
		
		temp =getIntent().getIntExtra("from", 0);
		fmid =getIntent().getIntExtra("fmid", 0);
		pid =getIntent().getIntExtra("pid", 0);
		app = (AppContext) getApplication();
		// One queue per screen, created before any click can reach onClick.
		mRequestQueue = Volley.newRequestQueue(this);
		initView();
	}
   
	private void initView(){
		ll_layout =(LinearLayout) findViewById(R.id.ll_layout);
		et_name =(EditText) findViewById(R.id.et_name);
		iv_back =(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_save =(TextView) findViewById(R.id.iv_save);
		iv_save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_save:
			if(app.isLogin()){
				//v2版本的参数
				Map<String,String> params =new HashMap<String,String>();
				// Starts from UrlBuilder's default parameters, so the puts below override any
				// default with the same key.
				params.putAll(UrlBuilder.getInstance().getDefaultParams());
				params.put("action", "askmaterial.add");
				params.put("accesstoken", app.getLoginInfo().accesstoken);
				params.put("fmid", fmid+"");
				params.put("pid", pid+"");
				params.put("temp", temp+"");
				
				//名称为空时用当前时间作为名称
				if(et_name.getText().toString().trim()==null || et_name.getText().toString().trim().length()==0){
					// Input of only spaces also counts as empty, since the text is trimmed first.
					name = DataFormatUtils.timeToData(System.currentTimeMillis());
				}else{
					name = et_name.getText().toString().trim();
				}
			    
				params.put("name", name);
				// The request goes to this fixed URL with params; the makeRequestV2 URL below is
				// built only for the log line.
				String url =UrlBuilder.getInstance().wu_kk_net;
				GsonRequestPost<MyRelative> gsonRequest = new GsonRequestPost<MyRelative>(
						url, MyRelative.class,
						null, UpDataListener(), DataErrorListener(),params);
				Utils.logErro("kktest", UrlBuilder.getInstance().makeRequestV2(params));
				mRequestQueue.add(gsonRequest);
			}
			break;
		default:
			break;
		}	
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(),R.string.network_failed);
			}
		};
	}
	private Response.Listener<MyRelative> UpDataListener() {
		return new Response.Listener<MyRelative>() {

			@Override
			public void onResponse(MyRelative response) {
				// Code 4 means the login has expired. A null response is ignored.
				if (response != null && response.code == 4) {
					Utils.showGoLoginDialog(CreatFolderActivity.this);
					ShowLoginUtils.showLogin(CreatFolderActivity.this, ll_layout);
				} else {
					// Any non-null response other than code 4 shows its msg and finishes, whatever
					// its code, so a failure code also closes the screen.
					if(response!=null){
						Toast.makeText(getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}

		};
	}
}
