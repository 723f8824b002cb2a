/*
 * Shows one article in an X5 WebView, driven by a signed details request. onCreate reads the
 * article id and, when a network is present, posts the request. A successful response gives an
 * href, which is extended with the login token, the saved font size and from=app, then loaded into
 * the WebView. The page calls back through the "kk" bridge, whose webcallnative dispatches on a
 * function name to navigate, post EventBus notices, store the font size, share or show a score
 * dialog. EventBus events let other screens make the page refresh itself or re-request the
 * details.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddAttentionDocotor;
import com.welvano.android.bean.ArticleDetail;
import com.welvano.android.bean.ArticleDetailBean;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.bean.ShareWebbean;
import com.welvano.android.bean.TagSearchBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.X5WebViewUtils;
import com.welvano.android.view.AlertScoreDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//文章详情页
public class NewArticleDetailsActivity extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	private ArticleDetail data;
	/**
	 * Article id from the "articleId" extra, 0 when the extra is missing; sent as the "id" request
	 * parameter.
	 */
	long id;
	private LinearLayout dialog;
	private LinearLayout no_net_layout;
	private RelativeLayout rl_layout;
	/**
	 * Final page URL, built in the details listener and read by loadWebview.
	 */
	private String url;

	private ShareAppBean.Data mData;

	//是否从漫画排行进入，离开时需通知该页面
	private Boolean mIsFromCartoonBank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newarticledetail);
		id = getIntent().getLongExtra("articleId", 0);
		// Subscribers below only receive events between this call and the unregister in onDestroy.
		EventBus.getDefault().register(this);
		// getBooleanExtra falls back to false, so the Boolean is never null when onPause unboxes
		// it.
		mIsFromCartoonBank = getIntent().getBooleanExtra("fromCartoonRank", false);
		initView();
	}

	@Override
	protected void onResume() {
		// The page's bgmplay() resumes its music; on the first resume the details request is still
		// in flight, so no article page is loaded yet.
		super.onResume();
		//恢复页面背景音乐
        webView.loadUrl("javascript:bgmplay()");
		MobclickAgent.onEvent(this, "articlepage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.loadUrl("javascript:bgmpause()");
		// Posted on every pause, not only when leaving; this activity's own String subscriber
		// receives it too but matches neither branch, so it is ignored here.
		if (mIsFromCartoonBank){
			EventBus.getDefault().post("fromCartoonRank");
		}
	}

	/**
	 * 处理web刷新接口
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String event) {
		//通知web刷新页面
		if(event.equals("articledetail_refresh")){
			webView.loadUrl("javascript:nativecallweb('common','refreshpage','')");
		}
		//重新请求文章详情
		if(event.equals("live_refresh")){
			// A result of -1 is treated as no network: the offline layout is shown and no request
			// is made.
			if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
				no_net_layout.setVisibility(View.VISIBLE);
			}else{
				no_net_layout.setVisibility(View.GONE);
				httpVideoInfo(id);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AddAttentionDocotor event) {
		// Any attention change makes the page reload itself, the same call as the
		// "articledetail_refresh" event.
		webView.loadUrl("javascript:nativecallweb('common','refreshpage','')");
	}

	/**
	 * 文章详情接口
	 */
	private void httpVideoInfo(long id) {
		Map<String, String> params = new HashMap<String, String>();
		// Defaults go in first so the id and accesstoken put afterwards replace any default with
		// the same key.
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		if(BaseApplication.getInstance().isLogin()){
			params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
		}
		params.put("id", id+"");
		// The sign is computed over everything already in the map, so it must stay the last
		// parameter added.
		params.put("sign", SignUtil.getFialSign(params));
		// This GET-style URL is only logged; the request itself posts params to the path built by
		// makeRequest.
		String url = UrlBuilder.getInstance().showUrl("article/details", params);
		LogUtils.logErro(TAG, url);

		GsonRequestPost<ArticleDetailBean> gsonRequest = new GsonRequestPost<ArticleDetailBean>(
				UrlBuilder.getInstance().makeRequest("article/details"),ArticleDetailBean.class
				,null,LoadDataListener(), DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		// The progress dialog is closed by both the success and the error listener.
		dialog = ProgressDialogUtils.showDialog(this, rl_layout);
	}

	/**
	 * 文章详情listener，处理文章详情数据
	 */
	private Response.Listener<ArticleDetailBean> LoadDataListener()
	{
		return new Response.Listener<ArticleDetailBean>() {
			@Override
			public void onResponse(ArticleDetailBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Code 0 is success; 10001 and 10002 open the login flow with mode 2; any other
				// code just shows the server message.
				if(response.code == 0){
					data = null;
					data = response.data;
					// A null data on code 0 leaves the WebView without a page after the dialog
					// closes.
					if(data != null){
						Map<String, String> param = new HashMap<>();
						//判读是否登录
						if(BaseApplication.getInstance().isLogin()){
							param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
						}
						// Font size saved by the setfontsize bridge call, "small" until one has
						// been saved.
						String defaultSize = (String) SPUtils.getData(getApplicationContext(), "defaultSize", "small");
						param.put("defaultSize", defaultSize);
						url = UrlBuilder.getInstance().getNetUrlAndParams(response.data.href,param);
						// The marker is joined with the right separator, e.g.
						// "p?defaultSize=small" becomes "p?defaultSize=small&from=app", while "p"
						// becomes "p?from=app".
						url = url + (url.contains("?") ? "&" : "?") + "from=app";
						loadWebview();
					}
				}else if(response.code == 10001 || response.code == 10002){
					ShowLoginUtils.showLogin(NewArticleDetailsActivity.this,2);
				}else{
					showToast(response.message);
				}
			}
		};
	}

	/**
	 * 网络请求失败处理接口
	 */
	private Response.ErrorListener DataErrorListener()
	{
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				showToast(getString(R.string.network_failed));
			}
		};
	}

	/**
	 * 初始化
	 */
	private void initView() {
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		webView = (WebView) findViewById(R.id.webview);

		//x5内核
		X5WebViewUtils.setWebView(this,webView);
		// Pages reach native code as kk.webcallnative(mod, func, params).
		webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");
		findViewById(R.id.btn_reload).setOnClickListener(this);
		// Same network check as the "live_refresh" event; with no network the details are only
		// requested again via the reload button or that event.
		if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
			no_net_layout.setVisibility(View.VISIBLE);
		}else{
			no_net_layout.setVisibility(View.GONE);
            httpVideoInfo(id);
		}
	}


	private void loadWebview() {
		// A fresh client is set on each load, replacing the one from any earlier load.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
											String description, String failingUrl) {
				// On a load error the WebView is hidden and the offline layout is shown; the
				// reload button hides that layout and shows the WebView again.
				webView.setVisibility(View.GONE);
				no_net_layout.setVisibility(View.VISIBLE);
			}

		});
        LogUtils.logErro("kktest",url);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_reload:
				if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
					no_net_layout.setVisibility(View.VISIBLE);
				}else{
					no_net_layout.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					// Re-reads the same extra as onCreate, so a reload always requests the article
					// the activity was opened with.
					id = getIntent().getLongExtra("articleId", 0);
					httpVideoInfo(id);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the WebView history and finishes only when none is left; returning
			// true consumes the key either way.
			if (webView.canGoBack()) {
				webView.goBack();// 返回前一个页面
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is torn down before unregistering, and super.onDestroy runs last.
		X5WebViewUtils.destoryWebView(webView);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 将文本转为可放入单引号JS字符串中的内容
	 */
	private static String toJsStringContent(String value) {
		// String.valueOf turns null into the text "null" instead of failing.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == ',' || c == '.' || c == ':' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				// Each UTF-16 unit is escaped on its own, so a surrogate pair becomes two escapes
				// that JavaScript joins back into one character.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	/**
	 * Non-static so bridge calls can reach the activity's WebView, finish() and startActivity.
	 */
	public class JavaScriptInterface {

		Context context;

		public JavaScriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void webcallnative(final String mod, final String func, final String params) {
			// Bridge methods are called off the main thread, so all handling, which touches the
			// WebView and starts activities, is posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//返回
					if (func.equals("goback")) {
						if(webView.canGoBack()){
							webView.goBack();
						}
						else{
							finish();
						}
					} else if (func.equals("attentionchange")) {
						//关注状态变化后
						EventBus.getDefault().post("homepagefragment_refresh");
					}else if (func.equals("alert")) {
						//toast
						ToastUtils.ShowShort(getApplicationContext(),params.substring(1,params.length()));
					}else if (func.equals("setfontsize")) {
						//设置文章字体大小
						webView.loadUrl("javascript:nativecallweb('"+ toJsStringContent(mod) + "','"+ toJsStringContent(func) +"','"+ toJsStringContent(params) +"')");
						// After the request is echoed back to the page with escaped arguments, the
						// size is stored for later loads; "small" is tested before "middle" and
						// any other value is saved as "large".
						if(params.contains("small")){
							SPUtils.saveData(getApplicationContext(), "defaultSize" , "small");
						}else if (params.contains("middle")){
							SPUtils.saveData(getApplicationContext(), "defaultSize" , "middle");
						}else{
							SPUtils.saveData(getApplicationContext(), "defaultSize" , "large");
						}
					}else if (func.equals("gotonativepage")) {
						//native页面跳转
						Gson gson = new Gson();
						// params is parsed as JSON and its page field picks the native screen; a
						// page matching none of the four values does nothing.
						TagSearchBean tagSearchBean = gson.fromJson(params, TagSearchBean.class);
						if(tagSearchBean.page.equals("search/article")){
							Intent intent = new Intent(NewArticleDetailsActivity.this, NewSearchActivity.class);
							intent.putExtra("position",1);
							intent.putExtra("key",tagSearchBean.key);
							startActivity(intent);
						}else if(tagSearchBean.page.equals("mp/index")) {
							Intent intent = new Intent(NewArticleDetailsActivity.this, DoctorHomeActivity.class);
							intent.putExtra("id",tagSearchBean.id);
							startActivity(intent);
						}else if(tagSearchBean.page.equals("article/details")){
							// Opening another article starts a fresh instance and finishes this
							// one, so back does not return here; onCreate reads only the articleId
							// extra.
							Intent intent = new Intent(NewArticleDetailsActivity.this, NewArticleDetailsActivity.class);
							intent.putExtra("articleId",tagSearchBean.id);
							intent.putExtra("href",tagSearchBean.href);
							startActivity(intent);
							finish();
						}else if(tagSearchBean.page.equals("login")){
							Intent intent = new Intent(NewArticleDetailsActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}else if(func.equals("share")){
						//分享给朋友
						Gson gson = new Gson();
						ShareWebbean shareBean = gson.fromJson(params, ShareWebbean.class);
						// The shared link is passed through ShareUtils.setHref before it becomes
						// the shared web item, with the page's title, description and image as its
						// card.
						String href = ShareUtils.setHref(shareBean.link);
						UMWeb web = new UMWeb(href);
						web.setTitle(shareBean.title);
						web.setDescription(shareBean.desc);
						web.setThumb(new UMImage(NewArticleDetailsActivity.this, shareBean.imgurl));
						ShareUtils.showRecommend(rl_layout,NewArticleDetailsActivity.this, web);
					}else if (func.equals("getscore")){
						Gson gson = new Gson();
						// Only the score field is used, as the number shown in the dialog; its
						// positive button opens CartoonAllSubjectActivity.
						TagSearchBean tagSearchBean = gson.fromJson(params, TagSearchBean.class);
						AlertScoreDialog dialog = new AlertScoreDialog(NewArticleDetailsActivity.this);
						dialog.builder().setTitle("任务完成")
								.setContent(getResources().getString(R.string.dialog_content)).isShowLine(false).setGotext("立即兑换").setImg(R.drawable.score_bg).setNum(tagSearchBean.score)
								.setPositiveButton(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(NewArticleDetailsActivity.this, CartoonAllSubjectActivity.class));
									}
								}).setCancelable(true).show();
					}
				}
			});
		}
	}
}
