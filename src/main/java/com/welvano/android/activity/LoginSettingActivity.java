/*
 * Runs the settings screen: it shows the app cache size, clears the cache on a background thread,
 * opens help and about screens, and shares the app using share info fetched from the server.
 * onCreate measures the cache before initView so the label can show it, then loadData posts a
 * signed request whose success listener fills mData, which the share click needs. loadData shows a
 * progress dialog and either the success or the error listener closes it.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CacheUtils;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class LoginSettingActivity extends BaseActivity implements View.OnClickListener{
	private String size;
	private TextView tv_size;
	private LinearLayout share_kk;
	RelativeLayout rl_layout;
	private LinearLayout dialog;
	/**
	 * Share content from the server; stays null when offline, on a request error or on a non-zero
	 * response code, and sharing is ignored while it is null.
	 */
	private ShareAppBean.Data mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_setting);
		// May be null, in which case initView leaves the label with its layout text.
		this.size = CacheUtils.getCacheSize(this);
		initView();
		loadData();
	}

	private void loadData() {
		// A network type of -1 is treated as offline: only a toast is shown, no request is sent,
		// and no dialog is opened.
		if(CheckNetUtils.getAPNType(this)==-1){
			ToastUtils.ShowShort(this, R.string.nonetwork);
		}else{
			Map<String,String> params=new HashMap<String,String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// The signature is computed over the default params and added after them, so it is not
			// part of its own input.
			params.put("sign", SignUtil.getFialSign(params));
			LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("share/getappshareinfo", params));
			GsonRequestPost<ShareAppBean> gsonRequest = new GsonRequestPost<ShareAppBean>(
					UrlBuilder.getInstance().makeRequest("share/getappshareinfo"),
					ShareAppBean.class, null, ShareDataListener(),
					DataErrorListener(),params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// The dialog is shown after queuing. Volley delivers responses on the main thread,
			// which is still busy here, so dialog is set before either listener can close it.
			dialog=ProgressDialogUtils.showDialog(this, rl_layout);
		}


	}

	private Response.Listener<ShareAppBean> ShareDataListener() {
		return new Response.Listener<ShareAppBean>() {
            @Override
            public void onResponse(ShareAppBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				LogUtils.logErro("kktest", response.message);
				LogUtils.logErro("kktest", response.code+"");
				// Only code 0 counts as success. Any other code just closes the dialog and leaves
				// share disabled.
				if(response.code==0){
					mData=response.data;
				}
			}
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }
    public void initView(){
    	tv_size=(TextView) findViewById(R.id.tv_size);
    	findViewById(R.id.delete).setOnClickListener(this);
		share_kk=(LinearLayout)findViewById(R.id.share_kk);
		share_kk.setOnClickListener(this);
		rl_layout=(RelativeLayout)findViewById(R.id.rl_layout);
    	findViewById(R.id.ll_back).setOnClickListener(this);
    	findViewById(R.id.acount_safe).setOnClickListener(this);
    	findViewById(R.id.about_kk).setOnClickListener(this);
    	TextView tv_title=(TextView) findViewById(R.id.tv_title);
    	tv_title.setText("设置");
    	if(size!=null){
			tv_size.setText(size);
    	}
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.delete:
			// Created on the main thread, so handleMessage runs there and can touch tv_size. The
			// worker thread reports 1 for success and -1 for failure.
			final Handler handler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	            	if(msg.what==1){
	            		ToastUtils.ShowShort(getApplicationContext(), "清除缓存成功");
	            		// The label is set to "0MB" directly instead of being measured again.
	            		tv_size.setText("0MB");
	            	}else{
	            		ToastUtils.ShowShort(getApplicationContext(), "清除缓存失败");
	            	}
	            	
	            }
	        };
			Thread runnable=new Thread(){
				@Override
				public void run() {
					int msg_what;
					Message msg=new Message();
						try{
							// Any exception from the clear becomes what = -1, so the failure toast
							// is shown instead of the thread crashing.
							CacheUtils.clearAppCache(LoginSettingActivity.this);
							msg_what = 1;
						}catch(Exception e){
							e.printStackTrace();
							msg_what = -1;
						}
						msg.what=msg_what;
		            	handler.sendMessage(msg);
					
				}
			};
			runnable.start();
			break;
		case R.id.acount_safe:
			startActivity(new Intent(this,HelpAndFeedbackActivity.class));
			break;
		case R.id.about_kk:
			startActivity(new Intent(this,AboutKKActivity.class));
			break;
		case R.id.share_kk:
			if(mData!=null){
				share();
			}
			break;
		default:
			break;
		}
	}
	private void share() {
		// The link goes through ShareUtils.setHref before it becomes the shared web page. Title,
		// description and a thumbnail from imageurl come from the same mData.
		String href=ShareUtils.setHref(mData.href);
		UMWeb web=new UMWeb(href);
		web.setTitle(mData.title);
		web.setDescription(mData.description);
		web.setThumb(new UMImage(this,mData.imageurl));
		ShareUtils.show(rl_layout,LoginSettingActivity.this, 0, web);
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				// Closes the same dialog as the success path, so it does not stay on screen after
				// a network failure.
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}

	
}
