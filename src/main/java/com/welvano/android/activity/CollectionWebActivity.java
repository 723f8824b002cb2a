/*
 * Shows the user's favourites as a web page from the app.h5.example host inside a Tencent X5
 * WebView, and lets that page call back into native code. onCreate builds the page URL, adding the
 * access token when logged in plus from=app. initView then sets up the view, registers the bridge
 * under the name "kk" and loads the page. Bridge methods run off the UI thread, so each hands its
 * work to runOnUiThread; most open native detail screens by id, and GiveClientTime replies with
 * client details and a signature. A load error swaps the WebView for a reload panel.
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

import com.welvano.android.R;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.MusicPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.X5WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class CollectionWebActivity extends BaseActivity implements View.OnClickListener {
    long id;
    private WebView webView;
    private String url;
    private RelativeLayout rl_layout;
    private LinearLayout dialog;
    private LinearLayout no_net_layout;
    private ShareAppBean.Data mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectionweb);
        id = getIntent().getLongExtra("id", 0);
        Map<String, String> param = new HashMap<>();//拼接参数
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token
                    .accesstoken);
        }

        // The token parameter is present only when logged in; getNetUrlAndParams adds the map to
        // the page address.
        url = UrlBuilder.getInstance().getNetUrlAndParams("https://app.h5.example/MyCollection/Index", param);
        // Joins with & when the URL already has a query, else with ?, e.g.
        // ".../Index?accesstoken=abc" becomes ".../Index?accesstoken=abc&from=app".
        url += (url.contains("?") ? "&" : "?")
                + "from=app";

        initView();
    }


    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView) findViewById(R.id.webview);
        X5WebViewUtils.setWebView(this, webView);
        // Exposes JavaScriptInterface to page script as window.kk; only its @JavascriptInterface
        // methods can be called from script.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");
        findViewById(R.id.btn_reload).setOnClickListener(this);
        loadWebview();
    }

    private void loadWebview() {
        // A new client is set on every load, including each reload from btn_reload.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error hides the page and shows the reload panel; btn_reload reverses
                // this and loads the same url again.
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);

            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:
                no_net_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadWebview();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and closes the screen only at its start; the key is
        // consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        // The WebView is torn down before super.onDestroy runs.
        X5WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }


    /**
     * Bridge object registered in initView; each method posts its work to the UI thread before
     * touching the WebView or starting screens.
     */
    public class JavaScriptInterface {
        Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 接收H5传来的时间，回传客户端信息与签名
         */
        @JavascriptInterface
        public void GiveClientTime(final long time) {
            CollectionWebActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String current = webView.getUrl();
                    // Replies only while the WebView shows an https page on app.h5.example; with
                    // any other page, or none loaded, the call returns without a reply.
                    if (current == null) {
                        return;
                    }
                    Uri currentUri = Uri.parse(current);
                    if (!"https".equals(currentUri.getScheme())
                            || !"app.h5.example".equals(currentUri.getHost())) {
                        return;
                    }
                    String token;
                    // Logged-in users send their access token; otherwise the device type takes its
                    // place.
                    if (BaseApplication.getInstance().isLogin()) {
                        token = BaseApplication.getInstance().getLogin_info().token
                                .accesstoken;
                    } else {
                        token = DeviceManagerUtils.getDeviceType();
                    }
                    String id = DeviceManagerUtils.id;
                    // The signature input is the token, the device id, a fixed segment and the
                    // time from the page, lowercased and MD5-hashed; GetClientDetail then receives
                    // token, id and sign as quoted string arguments.
                    String s = token + id + "201510" + time;
                    String sign = SignUtil.getMd5String(s.toLowerCase());
                    webView.loadUrl("javascript:GetClientDetail('" + token + "','" + id + "','" +
                            sign + "')");
                }
            });
        }

        /**
         * H5点击按钮返回
         */
        @JavascriptInterface
        public void clickToGoBack() {
            CollectionWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same behaviour as the hardware back key in onKeyDown.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }



        /**
         * 点击某话题
         */
        @JavascriptInterface
        public void GotoTopic(final long id) {
            CollectionWebActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Intent intent=new Intent(CollectionWebActivity.this, TopicActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
        }

        /**
         * 点击某文章
         */
        @JavascriptInterface
        public void GotoArticle(final long id,final String href) {
            CollectionWebActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Intent intent=new Intent(CollectionWebActivity.this,
                            NewArticleDetailsActivity.class);
                    intent.putExtra("articleId", id);
                    intent.putExtra("href",href);
                    startActivity(intent);
                }
            });
        }

        /**
         * 点击某漫画
         */
        @JavascriptInterface
        public void GotoCartoon(final long id ) {
            CollectionWebActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A cartoon opens ColumnWebActivity with only its id.
                    Intent intents=new Intent(CollectionWebActivity.this,ColumnWebActivity.class);
                    intents.putExtra("id",id);
                    startActivity(intents);
                }
            });
        }

        /**
         * 点击某音频
         */
        @JavascriptInterface
        public void GotoMusic(final int type,final long id) {
            CollectionWebActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // type 1 opens the audio player; any other value opens the music player.
                    if (type==1){
                        Intent intent=new Intent(CollectionWebActivity.this, AudioPlayActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }else {
                        //收藏的bgm音乐
                        Intent intent=new Intent(CollectionWebActivity.this, MusicPlayActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * 点击某小视频
         */
        @JavascriptInterface
        public void GotoVideo(final long id) {
            CollectionWebActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A short video opens NewVideoDetailsActivity by id, as a subtype 9 row does
                    // in the native list.
                    Intent intent=new Intent(CollectionWebActivity.this,
                            NewVideoDetailsActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }
            });
        }
    }

}
