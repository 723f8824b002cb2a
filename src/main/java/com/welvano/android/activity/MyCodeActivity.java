/*
 * Shows the logged-in user's profile and QR code, and can save a capture of the screen as a JPEG.
 * loadData sends a "user.getmyinfo" GET request; on code 1 the listener fills the avatar, name,
 * sex and address and loads the QR code URL into a WebView sized for the screen. A broadcast
 * receiver, registered in onStart and unregistered in onStop, handles ACTION_IS_SAVE_MY_CODE by
 * capturing the decor view and writing it under QR_CODE_DIR. The media scanner is then told about
 * the new file. initView creates mReceiver, and it runs in onCreate, before onStart registers the
 * receiver.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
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
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.MyQrCodeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码界面
 */
public class MyCodeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shown by loadData and closed by either listener or by onDestroy.
	 */
	private ProgressDialog dialog;
	private ImageView iv_back;
	private ImageView iv_edit;
	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_address;
	private WebView wv_code;
	private CircularImage iv_head;
	private LinearLayout ll_layout;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycode);
		initView();
		loadData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		// Only these two actions are delivered, and only between onStart and onStop.
		filter.addAction(ACTION_IS_SAVE_MY_CODE);
		filter.addAction(ACTION_SHARE);
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProgressDialogUtils.Close(dialog);
		// Stops the Volley dispatchers so queued requests are no longer processed once the
		// activity is gone.
		mRequestQueue.stop();
	}

	// 获取截屏图并保存到SD卡
	private void GetandSaveCurrentImage() {
		// 1.构建Bitmap
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // 保存截屏图
		// 2.获取屏幕
		View decorview = this.getWindow().getDecorView();
		// The drawing cache must be enabled before getDrawingCache returns the rendered view.
		decorview.setDrawingCacheEnabled(true);
		bmp = decorview.getDrawingCache();
		// 3.保存Bitmap
		saveBitmap(bmp, QR_CODE_DIR, System.currentTimeMillis() + ".jpg");
		Toast.makeText(MyCodeActivity.this, "图片已保存在KKHealth/qrcode目录下",
				Toast.LENGTH_SHORT).show();
	}

	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		iv_edit.setOnClickListener(this);
		iv_head = (CircularImage) findViewById(R.id.cover_user_myself);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_address = (TextView) findViewById(R.id.tv_address);
		wv_code = (WebView) findViewById(R.id.webview);

		mRequestQueue = Volley.newRequestQueue(this);
		// Created here so that onStart always has a receiver to register.
		mReceiver = new MyBroadcaseReceiver();
	}

	/**
	 * The URL is built from the action and the encoded token and sent as a GET through
	 * GsonRequest. When the user is not logged in, only a toast is shown and no request is made.
	 */
	private void loadData() {
		appContext = (AppContext) getApplication();
		if(appContext.isLogin()){

			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "user.getmyinfo");
			String accesstoken = URLEncoderUtils
					.encoder(appContext.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<MyQrCodeBean> gsonRequest = new GsonRequest<MyQrCodeBean>(
					url, MyQrCodeBean.class, null, collectListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);

			dialog = ProgressDialogUtils.showDialog(this, "正在请求数据，请稍等....");			
		}else{
			ToastUtils.ShowShort(this, "请重新登录");
		}
	}

	private Response.Listener<MyQrCodeBean> collectListener() {
		return new Response.Listener<MyQrCodeBean>() {
			@Override
			public void onResponse(MyQrCodeBean response) {
				ProgressDialogUtils.Close(dialog);
				// Code 1 fills the views and code 4 prompts for login; any other code only closes
				// the dialog.
				if (response.getCode() == 1) {
					imageLoader.displayImage(response.getData().getImageurl(), iv_head,
							DisplayOptions.getOption());

					tv_address.setText(response.getData().getAddress());
					tv_name.setText(response.getData().getName());
					tv_sex.setText(response.getData().getSex());

					qrCode(response.getData().getQrcode());

				}else if(response.getCode()==4){
					Utils.showGoLoginDialog(MyCodeActivity.this);
					ShowLoginUtils.showLogin(MyCodeActivity.this,ll_layout);
				}

			}
		};
	}

	/**
	 * On density 1.5 the size is half the screen width, so a 480-pixel-wide screen gives 240;
	 * every other density uses 270. Width and height are appended with "&", so the URL must
	 * already contain a query string.
	 */
	private void qrCode(String qrcode){
		DisplayMetrics metric = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metric); 
		int W = metric.widthPixels;     // 屏幕宽度（像素）
		float density  = metric.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
		int newW =270;
		if(density==1.5){
			newW=W/2;		
		}else{
			newW=270;
		}
		
		wv_code.loadUrl(qrcode+"&w="+newW+"&h="+newW);
		

	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	/**
	 * 二维码保存目录
	 */
	public final static String QR_CODE_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "KKHealth/qrcode";

	/**
	 * 保存文件到指定路径
	 * 
	 * @param bg
	 * @param dir
	 * @param name
	 * @return
	 */
	private boolean saveBitmap(Bitmap bg, String dir, String name) {
		// A null bitmap returns true without writing anything.
		if (bg != null) {
			File file = new File(dir, name);
			// mkdirs on the full path creates the parent folders and also a directory named after
			// the file. The delete below removes that empty directory, or an older file, so
			// createNewFile can make a regular file.
			if (!file.exists()) {
				file.mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = null;
			try {
				file.createNewFile();
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// If the stream could not be opened, the method returns false before compressing.
			if (fos == null) {
				return false;
			}
			// A quality of 100 asks for the highest JPEG quality.
			bg.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// notify gallery to refresh view.
			Uri uri = Uri.fromFile(file);
			// ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so it shows
			// up in gallery apps.
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

			return true;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_edit:
			Intent intent = new Intent(this,EditCodeActivity.class);
			startActivityForResult(intent, 100);
			break;
		}
	}

	private class MyBroadcaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the save action triggers a capture.
			if (action.equals(ACTION_IS_SAVE_MY_CODE)) {
				GetandSaveCurrentImage();
			} else if (action.equals(ACTION_SHARE)) {

			}
		}
	}

	private MyBroadcaseReceiver mReceiver;
	/**
	 * Senders must broadcast these exact strings for the receiver's filter to match.
	 */
	public static final String ACTION_IS_SAVE_MY_CODE = "com.welvano.android.action.isSaveMyCode";
	public static final String ACTION_SHARE = "com.welvano.android.action.share";

}
