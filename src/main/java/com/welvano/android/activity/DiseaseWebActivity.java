/*
 * Shows a page built from the "href" extra in a WebView and, separately, posts a signed
 * "feature/details" request for the "id" extra to get the title and share info. The WebView client
 * keeps links inside this WebView, sends tel: links to the dialer and records each started page in
 * page_url. The page's script reaches the app through the "kk" bridge, which opens article, doctor
 * and video screens or follows a doctor, but only while page_url has the same host as load_url.
 * The details request, page loads and follow calls all open and close one progress view through
 * the shared dialog field.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseIntBean;
import com.welvano.android.bean.ShareSubjectBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.WebViewUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 详情
 */
public class DiseaseWebActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_layout;
	private LinearLayout no_net_layout;
	private LinearLayout dialog;
	private TextView tv_title; // 标题
	private WebView webView;
	private long id;
	private ImageView iv_right;
	/**
	 * Stays null until a details response with code 0 and non-null data arrives, and the share
	 * click does nothing while it is null.
	 */
	private ShareSubjectBean.Shareinfo shareinfo;
	private String href;
	private ImageView iv_imageview_share;
	/**
	 * Holds href plus the access token when logged in; it is both the URL loaded and the reference
	 * host for the bridge checks.
	 */
	private String load_url;
	/**
	 * Written by onPageStarted on the UI thread and read by bridge methods, which WebView runs on
	 * its own thread; volatile makes the latest start visible to them.
	 */
	private volatile String page_url;
	private ShareSubjectBean.Shareinfo mMShareinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_web);
		// Without an "id" extra this is 0, and 0 is then sent as the details id.
		id = getIntent().getLongExtra("id", 0);
		href = getIntent().getStringExtra("href");
		Map<String, String> param = new HashMap<String, String>();
		if (BaseApplication.getInstance().isLogin()) {
			param.put("accesstoken", BaseApplication.getInstance()
					.getLogin_info().token.accesstoken);
		}
		// When not logged in, param is empty and only href's own URL is used.
		load_url = UrlBuilder.getInstance().getNetUrlAndParams(href, param);
		initView();
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setFocusable(true);
		tv_title.setFocusableInTouchMode(true);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.forward);

		findViewById(R.id.ll_back).setOnClickListener(this);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		webView = (WebView) findViewById(R.id.webview);
		// 设置WebView属性，能够执行JavaScript
		WebViewUtils.setWebView(this, webView);
		// Page scripts reach the methods of JavaScriptInterface as kk.GoToArticle, kk.Follow and
		// so on.
		webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_reload).setOnClickListener(this);
		// This is the same view as iv_right, so share visibility and share clicks act on one
		// image.
		iv_imageview_share = (ImageView) findViewById(R.id.iv_right);
		iv_imageview_share.setOnClickListener(this);
		loadNetPage(id);
	}

	/**
	 * The WebView load always starts first, even offline; the details request runs only when
	 * getAPNType is not -1, and offline the share button is hidden instead.
	 */
	private void loadNetPage(long id) {
		loadWebview();
		if (CheckNetUtils.getAPNType(this) == -1) {
			iv_imageview_share.setVisibility(View.GONE);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			params.put("id", (id + ""));
			// The sign covers every entry put so far, so it has to be added last.
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<ShareSubjectBean> gsonRequest = new GsonRequestPost<ShareSubjectBean>(
					UrlBuilder.getInstance().makeRequest("feature/details"),
					ShareSubjectBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// The listener closes this dialog. onPageStarted closes it before showing its own in
			// the same field.
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	/**
	 * 加载网络数据监听
	 */
	private Response.Listener<ShareSubjectBean> LoadDataListener() {
		return new Response.Listener<ShareSubjectBean>() {
			private ShareSubjectBean.Shareinfo mShareinfo;

			@Override
			public void onResponse(ShareSubjectBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Code 0 with null data only closes the dialog; the title, share info and view
				// visibility stay as they were.
				if (response.code == 0) {
					if (response.data != null) {
						iv_imageview_share.setVisibility(View.VISIBLE);
						webView.setVisibility(View.VISIBLE);
						no_net_layout.setVisibility(View.GONE);
						tv_title.setText(response.data.title);
						shareinfo = response.data.shareinfo;
					}
				} else {
					ToastUtils.ShowShort(DiseaseWebActivity.this,
							response.message);
				}
			}
		};
	}

	/**
	 * 网络错误提示
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(DiseaseWebActivity.this,R.string.network_failed);
			}
		};
	}

	/**
	 * 加载网页数据
	 * 
	 */
	private void loadWebview() {
		// 设置web视图的客户端
		webView.setWebViewClient(new WebViewClient() {
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			// 在当前的webview中跳转到新的url并重新加载
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// 如果是拨打电话则跳转到拨号界面
				if (url.indexOf("tel:") < 0) {
					webview.loadUrl(url);
				} else {
					Uri telUri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
					DiseaseWebActivity.this.startActivity(intent);
				}
				return true;
			}

			// 开始加载网页时要做的工作
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Set before anything else so the bridge's host check always sees the page now
				// loading.
				page_url = url;
				if (dialog != null) {
					ProgressDialogUtils.Close(dialog, rl_layout);
				}
				dialog = ProgressDialogUtils.showDialog(DiseaseWebActivity.this,
						rl_layout);
			}

			// 加载完成时要做的工作
			public void onPageFinished(WebView view, String url) {
				ProgressDialogUtils.Close(dialog, rl_layout);
			}

			// 加载失败
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The WebView is made visible again only by a successful details response, so a
				// reload after this error depends on that response.
				ProgressDialogUtils.Close(dialog, rl_layout);
				webView.setVisibility(View.GONE);
				no_net_layout.setVisibility(View.VISIBLE);
			}
		});
		webView.loadUrl(load_url);
	}

	private boolean isPageFromLoadHost() {
		// Reads the volatile field once so the null check and the parse use the same value.
		String current = page_url;
		if (current == null || load_url == null) {
			return false;
		}
		String host = Uri.parse(current).getHost();
		String loadHost = Uri.parse(load_url).getHost();
		return host != null && loadHost != null && host.equalsIgnoreCase(loadHost);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back: // 返回
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.iv_right: // 分享
			if (shareinfo != null) {
				share();
			}
			break;
		case R.id.btn_reload:
			loadNetPage(id);
			break;
		}
	}

	/**
	 * 分享
	 */
	private void share() {
		// The shared link is href, not load_url, so the appended access token is not part of it.
		UMWeb web = new UMWeb(href);
		web.setTitle(shareinfo.title);
		web.setThumb(new UMImage(this, shareinfo.imageurl));
		web.setDescription(shareinfo.description);
		ShareUtils.show(rl_layout, this, 0, web);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Calls the page's own bgmplay function on resume and bgmpause on pause.
		webView.loadUrl("javascript:bgmplay()");
	}
	@Override
	protected void onPause() {
		super.onPause();
		webView.loadUrl("javascript:bgmpause()");
	}
	@Override
	protected void onDestroy() {
		// The WebView is torn down before the base class finishes destroying the activity.
		WebViewUtils.destoryWebView(webView);
		super.onDestroy();
	}

	/**
	 * onKeyDown:监听返回键.
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back works like ll_back: it steps back through WebView history and finishes only when
		// there is none; the key is always consumed.
		if (keyCode == event.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public class JavaScriptInterface {
		Context context;
		/** 取关 */
		private static final String ATTENTION_CANCEL = "mp/follow/cancel";
		/** 关注 */
		private static final String ATTENTION = "mp/follow/add";
		/**
		 * action and doctorId are written by Follow on the bridge thread and read later by the UI
		 * runnable and the response listener, so a second Follow before the reply replaces them.
		 */
		private String action;
		private long doctorId;

		public JavaScriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * 网页调用，打开文章详情
		 */
		@JavascriptInterface
		public void GoToArticle(long caseID, String url) {
			if (!isPageFromLoadHost()) {
				return;
			}
			if (!Utils.isFastDoubleClick()) {
				startActivity(new Intent(context, NewArticleDetailsActivity.class)
						.putExtra("articleId", caseID).putExtra("href", url));
			}
		}

		@JavascriptInterface
		public void GoToMP(long doctorid) {
			if (!isPageFromLoadHost()) {
				return;
			}
			startActivity(new Intent(context, DoctorHomeActivity.class).putExtra("id",doctorid));
		}

		@JavascriptInterface
		public void GoToVideo(long videoid) {
			if (!isPageFromLoadHost()) {
				return;
			}
			startActivity(new Intent(context, NewVideoDetailsActivity.class).putExtra("id",videoid));
		}

		@JavascriptInterface
		public void Follow(int isAttention, long doctorid) {
			if (!isPageFromLoadHost()) {
				return;
			}
			this.doctorId = doctorid;
			// 0 means unfollow; any other value means follow.
			action = (isAttention == 0) ? ATTENTION_CANCEL : ATTENTION;
			// The request and its progress view are started on the UI thread, not on the bridge
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addAttention(action, doctorId);
				}
			});
		}

		/**
		 * addAttention:(添加或取消关注).
		 * 
		 * @param action
		 * @param doctorId
		 */
		private void addAttention(String action, long doctorId) {
			if (CheckNetUtils.getAPNType(context) == -1) {
				ToastUtils.ShowShort(context, R.string.nonetwork);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.putAll(UrlBuilder.getInstance().getDefaultParams());
				if (BaseApplication.getInstance().isLogin()) {
					params.put("accesstoken", BaseApplication.getInstance()
							.getLogin_info().token.accesstoken);
				}
				params.put("id", (doctorId + ""));
				// As in loadNetPage, the sign is computed after all other parameters are in place.
				params.put("sign", SignUtil.getFialSign(params));
				GsonRequestPost<BaseIntBean> gsonRequest = new GsonRequestPost<BaseIntBean>(
						UrlBuilder.getInstance().makeRequest(action),
						BaseIntBean.class, null, addAttentionListener(),
						DataErrorListener(), params);
				BaseApplication.AddRequestToQueue(gsonRequest);
				dialog = ProgressDialogUtils.showDialog(context, rl_layout);
			}
		}

		private Response.Listener<BaseIntBean> addAttentionListener() {
			return new Response.Listener<BaseIntBean>() {
				@Override
				public void onResponse(BaseIntBean response) {
					ProgressDialogUtils.Close(dialog, rl_layout);
					// On success the page is told the new state through FollowSucceed(1, id) for
					// follow or FollowSucceed(0, id) for unfollow, and the string event
					// "homepagefragment_refresh" is posted on the default EventBus.
					if (response.code == 0) {
						if(action.equals(ATTENTION)){
							webView.loadUrl("javascript:FollowSucceed(1," + doctorId + ")");
						}else if(action.equals(ATTENTION_CANCEL)){
							webView.loadUrl("javascript:FollowSucceed(0," + doctorId + ")");
						}
						EventBus.getDefault().post("homepagefragment_refresh");
					} else if (response.code == 10001 || response.code == 10002) {// 判断登录
						ShowLoginUtils.showLogin(DiseaseWebActivity.this,
								2);
					} else {// 其他
						ToastUtils.ShowShort(DiseaseWebActivity.this,
								response.message);
					}
				}
			};
		}
	}
}
