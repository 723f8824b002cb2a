/*
 * Runs the splash screen: it starts analytics and push, reads optional launch extras (type, url,
 * id, title), waits 1500 ms, then opens either the ad screen or the main screen, and for known
 * types also opens a content screen, before finishing. The hasAds flag picks between the first
 * two. onStart sets it when no type extra came in, and the ad path sets it when a cached or
 * freshly saved ad image exists. The delayed runnable reads it only when it fires. The ad path
 * requests ads/index, compares the returned URL with the one stored in preferences, and downloads
 * and saves the image when it is new.
 */
package com.welvano.android.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;
import com.welvano.android.R;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.LoadImageBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class LogoActivity extends BaseActivity {
	private String logininfo;
	private int type;
	private String url="";
	private long id;
	private LoadImageBean.Data mData;
	private String title="";
	private boolean hasAds;
	private Handler handler;
	private Runnable runnable;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		// 关闭友盟默认的页面时长统计
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setDebugMode(true);
		applyPermission();
		// A non-root instance finishes without scheduling navigation, which leaves handler null,
		// so onDestroy checks for that.
		if (!isTaskRoot()) { // 判断当前activity是不是所在任务栈的根
			finish();
		}else {
			// type defaults to -1, meaning no launch type; id defaults to 0; url and title are
			// null when their extras are missing.
			type=getIntent().getIntExtra("type", -1);
			url=getIntent().getStringExtra("url");
			id=getIntent().getLongExtra("id", 0);
			title=getIntent().getStringExtra("title");
			if(type!=-1){
				MobclickAgent.onEvent(this, "apppush");
			}
			PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
			handler = new Handler();
			runnable=new Runnable() {
				@Override
				public void run() {
					// Read when the runnable fires, 1500 ms after onCreate, so a value set during
					// that delay by onStart or by a finished ad save is taken into account.
					if(hasAds){
						Intent intent =new Intent(LogoActivity.this,AdvertActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// mData can still be null here when hasAds came only from onStart and no
						// ad response had arrived.
						intent.putExtra("mData",mData);
						startActivity(intent);
					}else{
						Intent intent=new Intent(LogoActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					
					// The content screen is started after the main or ad screen, so it sits on top
					// of it. Only types 1–6, 9, 10, 96 and 666 open one. For example, type 2 with
					// id 42 opens NewArticleDetailsActivity with articleId 42 and the url as href.
					if(type==1){//自定义
						Intent intent=new Intent(LogoActivity.this,WebViewActivity.class);
						intent.putExtra("id",id);
						intent.putExtra("title",title);
						intent.putExtra("href",url);
						startActivity(intent);
					}else if(type==2){//文章详情
						Intent intent=new Intent(LogoActivity.this, NewArticleDetailsActivity.class);
						intent.putExtra("articleId",id);
						intent.putExtra("href",url);
						startActivity(intent);
					}else if(type==3){//专题
						Intent intent=new Intent(LogoActivity.this,ArticleSubjectActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("tag",0);
						startActivity(intent);
					}else if(type==4){//疾病
						Intent intent = new Intent(LogoActivity.this, DiseaseWebActivity.class);
						intent.putExtra("id",id);
						intent.putExtra("href",url);
						startActivity(intent);
					}else if (type==5){//话题
						Intent intent = new Intent(LogoActivity.this, TopicActivity.class);
						intent.putExtra("id",id);
						startActivity(intent);
					}else if (type==6){//医生主页
						Intent intent = new Intent(LogoActivity.this, DoctorHomeActivity.class);
						intent.putExtra("id",id);
						startActivity(intent);
					}else if (type==9){//视频详情
						Intent intent = new Intent(LogoActivity.this, NewVideoDetailsActivity.class);
						intent.putExtra("id",id);
						startActivity(intent);
					}else if (type==96){//直播间
						Intent intent = new Intent(LogoActivity.this, LiveDetailActivity.class);
						intent.putExtra("id",id);
						startActivity(intent);
					}else if (type==10){//音频详情
						Intent intent = new Intent(LogoActivity.this, AudioPlayActivity.class);
						intent.putExtra("id",id);
						startActivity(intent);
					}else if (type==666){//红包百科
						Log.e("kktest!!!","type=666");
						Intent intent = new Intent(LogoActivity.this, RedPackageActivity.class);
						intent.putExtra("title",title);
						intent.putExtra("href",url);

						startActivity(intent);
					}
					// The splash finishes in every branch, so Back does not return to it.
					finish();
				};
			};
			//延迟 1500 毫秒后跳转
			handler.postDelayed(runnable, 1500);    
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// With no launch type the ad screen is chosen, whether or not an ad image has been saved.
		if(type==-1){
			hasAds=true;
		}
	}

	/**
	 * 加载图片数据
	 */
	private void imageLoaderAds() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		// Screen width and height go with the request, and the sign is added last so it covers
		// them.
		params.put("w",Utils.getWindowsWidth(this)+"");
		params.put("h",Utils.getWindowsHeight(this)+"");
		params.put("sign", SignUtil.getFialSign(params));
		String url = UrlBuilder
				.getInstance().showUrl("ads/index", params);
		LogUtils.logErro("kktest", url);
		GsonRequestPost<LoadImageBean> gsonRequest = new GsonRequestPost<LoadImageBean>(
				UrlBuilder.getInstance().makeRequest("ads/index"),
				LoadImageBean.class, null, LoadIamgeDataListener(), DataErrorListener(),params);
		BaseApplication.AddRequestToQueue(gsonRequest);


	}

	private Response.Listener<LoadImageBean> LoadIamgeDataListener() {
		return new Response.Listener<LoadImageBean>() {
            @Override
            public void onResponse(LoadImageBean response) {
				if(response.code==0){
					if(response.data!=null){
						mData=response.data;
						// Only "image" resources are handled. Any other type leaves hasAds
						// unchanged.
						if(mData.resourcetype.equals("image")){//判断当前广告是否为图片
							String picAds =(String) SPUtils.getData(getApplicationContext(), "adspicName", "");//先获取以前保存的地址做比对判断是否需要重新下载
							String path=(String) SPUtils.getData(getApplicationContext(), "adspicPath", "");
							File file=new File(path);
							// Both must hold. If the URL matches but the saved file was deleted,
							// the image is downloaded again.
							if(picAds.equals(mData.resourceurl)&&file.exists()){
								LogUtils.logErro("kktest", "已经下载过了");//本地已有图片，直接显示广告
								hasAds=true;
							}else{//本地没有该广告图片，需要重新下载并将地址保存到本地
									saveImgToSD(mData.resourceurl);
							}
						}
					}
				}
			}
        };
    }

    /**
     * Errors are ignored, so hasAds keeps whatever value it already has.
     */
    private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
			}
		};

	}

	/**
	 * The download is asynchronous. If it finishes after the 1500 ms delay, its hasAds update no
	 * longer affects navigation.
	 */
	public void saveImgToSD(final String resourceurl) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(resourceurl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				LogUtils.logErro("kktest", "下载图片成功");
				InputStream inputstream=new ByteArrayInputStream(binaryData);
				if (inputstream != null) {
					// A URL ending in "gif" selects the gif file name in saveImage.
					saveImage(inputstream,resourceurl.endsWith("gif"),resourceurl);
					try {
						inputstream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

			}

		});
	}
	/**
	 * 创建文件
	 */
	public void saveImage(InputStream in, boolean isGif,String resourceurl) {
		// This can be null when external storage is unavailable, and then nothing is saved.
		File appDir = getExternalCacheDir();
		if(appDir!=null){
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			// The name depends only on type: gif gives adspic.gif, ".png" gives adspic.png, and
			// anything else, e.g. a ".webp" URL, gives adspic.jpg. Each new ad overwrites the
			// older file of the same name.
			String fileName="";
			if(isGif){
				fileName = "adspic.gif";
			}else{
				if(resourceurl.endsWith(".png")){
					fileName = "adspic.png";
				}else{
					fileName = "adspic.jpg";
				}
			}
			File file = new File(appDir, fileName);
			FileOutputStream fos=null;
			try {
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int temp;
				// Copies in 4096-byte chunks until read returns -1.
				while ((temp = in.read(buffer)) != -1) {
					fos.write(buffer, 0, temp);
				}
				fos.flush();
				LogUtils.logErro("kktest", file.getPath());
				LogUtils.logErro("kktest", "保存图片成功");
				// Path and URL are stored only after the whole image is written, so the URL check
				// in the response listener never matches a partial file.
				SPUtils.saveData(getApplicationContext(), "adspicPath", file.getPath());
				SPUtils.saveData(getApplicationContext(), "adspicName",resourceurl);
				hasAds=true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}


	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable stops navigation if the splash is destroyed during the
		// delay.
		if(handler!=null){
			handler.removeCallbacks(runnable);
		}
	}
}
