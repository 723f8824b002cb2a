/*
 * Loads a fixed sign-in page in a Tencent X5 WebView, with the access token and from=app added,
 * and exposes a JavaScript bridge named kk through which the page drives the app. Through the
 * bridge the page can ask for a signed client identity, go back, share, run an upgrade check, or
 * open other screens. Each bridge method posts its UI work with runOnUiThread. Sharing and the
 * upgrade check are signed Volley POST requests added to the application's queue. Their responses
 * lead to share() or to an ACTION_VIEW intent. A load error hides the web view behind a no-network
 * layout, and its reload button loads the same URL again.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.bean.UpdateBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.X5WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持X5浏览器签到
 */

public class WebSignInfoActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String url;
    private LinearLayout no_net_layout;//显示联网失败布局
    private RelativeLayout rl_layout;//显示提示内容布局
    /**
     * Holds the data from the last successful share/getappshareinfo response. share() reads it and
     * is only called once it is non-null.
     */
    private ShareAppBean.Data mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_web_view);
        Map<String, String> param = new HashMap<>();
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        url = UrlBuilder.getInstance().getNetUrlAndParams("http://h5.app.example/FlowerManager/SignDetail", param);
        // Adds from=app with "&" when the built URL already has a query and with "?" otherwise.
        // For example, ".../SignDetail?accesstoken=abc" becomes
        // ".../SignDetail?accesstoken=abc&from=app".
        url += (url.contains("?") ? "&" : "?")+"from=app";
        initView();
    }

    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView) findViewById(R.id.webview);
        X5WebViewUtils.setWebView(this, webView);
        // The bridge is registered before the first load, so page scripts can call it as kk from
        // the start.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");
        findViewById(R.id.btn_reload).setOnClickListener(this);
        // Loading starts here, so every view lookup above must already be done.
        loadWebview();
    }

    private void loadWebview() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                //加载失败
                webView.setVisibility(View.GONE);
                // Only this error path hides the web view. The reload case in onClick shows it
                // again.
                no_net_layout.setVisibility(View.VISIBLE);
            }
        });
        LogUtils.logErro("kktest", url);
        webView.loadUrl(url);
    }

    /***分享链接接口**/
    private void loadShare() {
        //判断网络请求
        if (CheckNetUtils.getAPNType(this) == -1) {
            //没有网络
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            // The request carries only UrlBuilder's default parameters plus a sign computed over
            // them. sign is added last, so it is not part of its own input.
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is only logged. The request itself posts params to the address returned by
            // makeRequest.
            String url = UrlBuilder.getInstance().showUrl("share/getappshareinfo", params);
            LogUtils.logErro("kktest", url);

            GsonRequestPost<ShareAppBean> gsonRequest = new GsonRequestPost<ShareAppBean>(UrlBuilder.getInstance().makeRequest("share/getappshareinfo"), ShareAppBean.class, null, new Response.Listener<ShareAppBean>() {
                @Override
                public void onResponse(ShareAppBean response) {
                    // Only code 0 with a data block opens the share panel. Any other code is
                    // dropped without a message.
                    if (response.code == 0) {
                        mData = response.data;
                        if (mData != null) {
                            share();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport failures show a network-failed toast.
                    ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
                }
            }, params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }


    /***升级接口**/
    private void upData() {
        // Channel name taken from manifest metadata. Later, "" + channelName turns a null into the
        // text "null".
        String channelName = Utils.getMetaValue(this, "UMENG_CHANNEL");
        //判断网络请求
        if (CheckNetUtils.getAPNType(this) == -1) {
            //没有网络
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            LogUtils.logErro("kktest", channelName + "@!#@!#@!##");
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("apptag", "" + channelName);
            // The signature covers the defaults, the optional token and apptag, and is put in
            // last.
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("upgrade/check", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<UpdateBean> gsonRequest = new GsonRequestPost<UpdateBean>(UrlBuilder.getInstance().makeRequest("upgrade/check"), UpdateBean.class, null, new Response.Listener<UpdateBean>() {
                @Override
                public void onResponse(UpdateBean response) {
                    // When an upgrade is flagged, response.data.url is opened through ACTION_VIEW.
                    // Otherwise the server's message is shown as a toast.
                    if (response.data != null && response.data.isupgrade) {//是否显示有升级
                        Uri uri = Uri.parse(response.data.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        ToastUtils.ShowShort(getApplicationContext(), response.message);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private void share() {
        // Only href goes through ShareUtils.setHref. Title, description and thumbnail go to the
        // UMWeb as received.
        String href = ShareUtils.setHref(mData.href);
        UMWeb web = new UMWeb(href);
        web.setTitle(mData.title);//标题
        web.setDescription(mData.description);//描述
        web.setThumb(new UMImage(this, mData.imageurl));
        ShareUtils.showRecommend(rl_layout, this, web);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reload shows the web view again, and loadWebview installs a fresh client and reloads
            // url, which still carries the token from onCreate.
            case R.id.btn_reload:
                no_net_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadWebview();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks page history, finishes at the start of history, and is consumed
        // either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        X5WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }

    public class JavaScriptInterface {
        Context context;

        public JavaScriptInterface(Context c) {
            context = c;
        }

        /**
         * Builds the text token + deviceId + "201510" + time, lowercases it, and MD5-hashes it. It
         * then calls the page's GetClientDetail with token, device id and signature as string
         * arguments. For example, token "ab", device "D1" and time 5 give "abD12015105", which
         * lowercases to "abd12015105" before hashing.
         */
        @JavascriptInterface
        public void GiveClientTime(final long time) {//签名后回传用户信息给页面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Guests send DeviceManagerUtils.getDeviceType() in the token slot, and it
                    // goes into the hash in the same way.
                    String token = "";
                    if (BaseApplication.getInstance().isLogin()) {
                        token = BaseApplication.getInstance().getLogin_info().token.accesstoken;
                    } else {
                        token = DeviceManagerUtils.getDeviceType();
                    }
                    String deviceId = DeviceManagerUtils.id;
                    String ver = "201510";
                    String tempEncrypt = token + deviceId + ver + time;
                    String sign = SignUtil.getMd5String(tempEncrypt.toLowerCase());
                    webView.loadUrl("javascript:GetClientDetail('" + token + "','" + deviceId + "','" + sign + "')");
                }
            });
        }


        @JavascriptInterface
        public void clickToGoBack() {//返回键
            // Does the same history-first back step as the back key, posted to the UI thread
            // because it touches the web view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }


        @JavascriptInterface
        public void clickToApp(String type) {//跳往App其他页面
            // type is matched as a string. "6" fetches share info and then shows the recommend
            // panel. "7" runs the upgrade check. "3" opens HealthInfoActivity. "4" and "5" both
            // open ScienceArticleActivity. Any other value does nothing, and a null type throws
            // NullPointerException from the switch.
            switch (type) {
                case "6":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //用Androidjs分享
                            loadShare();
                        }
                    });
                    break;
                case "7":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            upData();
                        }
                    });
                    break;
                case "3":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(WebSignInfoActivity.this, HealthInfoActivity.class);
                            startActivity(intent);

                        }
                    });
                    break;
                case "4":
                case "5":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(WebSignInfoActivity.this, ScienceArticleActivity.class);
                            startActivity(intent);

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
