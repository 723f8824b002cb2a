/*
 * Shows a red-packet web page in a WebView and, in parallel, fetches the share content for it from
 * the share/redpacket endpoint. onCreate reads the title and href extras, builds the views and
 * starts both the page load and the share request. The page calls into native code through a
 * JavaScript bridge named "kk", and its share action does nothing until shareInfo has arrived. A
 * "live_refresh" event reloads both, and page load errors swap the WebView for a retry panel.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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
import com.welvano.android.bean.ShareBean;
import com.welvano.android.bean.ShareInfo;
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
import com.welvano.android.utils.WebViewUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包
 */
public class RedPackageActivity extends BaseActivity implements View.OnClickListener {
    private String title;
    private TextView tv_title;
    private WebView webView;
    private LinearLayout dialog;//加载动画
    private RelativeLayout rl_layout;
    private String href;
    /**
     * Null until loadData gets a response with code 0; OpenShare ignores calls while it is null.
     */
    private ShareInfo shareInfo;
    private LinearLayout no_net_layout;
    private ImageView iv_imageview_share;//分享
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package);
        LogUtils.logErro("kkt!!!","红包界面");
        Log.e("kktest!!!","红包界面");
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the screen.
        EventBus.getDefault().register(this);
        // Records, in epoch milliseconds under the key redpackagedialogtime, when this screen was
        // opened.
        SPUtils.saveData(this, "redpackagedialogtime",System.currentTimeMillis());
        title = getIntent().getStringExtra("title");
        href = getIntent().getStringExtra("href");
        LogUtils.logErro("kktest","href:"+href);
        initView();
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin())
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        // The sign is computed after the token is added, so it covers the default params and the
        // token; anything put into params after this line would not be signed.
        params.put("sign", SignUtil.getFialSign(params));
        String url= UrlBuilder.getInstance().makeRequest("share/redpacket");
        LogUtils.logErro("kktest",url);
        GsonRequestPost<ShareBean> gsonRequest = new GsonRequestPost<ShareBean>(UrlBuilder.getInstance().makeRequest("share/redpacket"), ShareBean.class, null, new Response.Listener<ShareBean>() {
            @Override
            public void onResponse(ShareBean info) {
                // Any other code, and any network error, leaves the previous shareInfo unchanged.
                if (info.code == 0) {
                    shareInfo = info.data;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);

    }

    private void initView() {
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.setText(title);
        findViewById(R.id.ll_back).setOnClickListener(this);
        rl_layout= (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout= (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView) findViewById(R.id.webview);
        WebViewUtils.setWebView(this,webView);
        // Pages loaded here can call the JavaScriptInterface methods as kk.OpenShare(),
        // kk.GoToBalance() and kk.GoToLogin().
        webView.addJavascriptInterface(new JavaScriptInterface(), "kk");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new loading view is shown on each page start and stored in dialog, so the
                // finish or error callback closes the most recent one.
                dialog = ProgressDialogUtils.showDialog(RedPackageActivity.this, rl_layout);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On error the WebView is hidden and the no-network layout shown; a successful
                // btn_reload tap reverses this.
                ProgressDialogUtils.Close(dialog, rl_layout);
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.btn_reload).setOnClickListener(this);
        loadWebview();
    }
    private void loadWebview() {
        Map<String, String> param = new HashMap<String, String>();
        // The access token is passed to getNetUrlAndParams together with href only when logged in;
        // a logged-out user loads href with an empty parameter map.
        if (BaseApplication.getInstance().isLogin())
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        LogUtils.logErro("kktest", href);
        webView.loadUrl(UrlBuilder.getInstance().getNetUrlAndParams(href, param));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.btn_reload:
                // A result of -1 is treated as no network, so only a toast is shown and the error
                // layout stays in place.
                if (CheckNetUtils.getAPNType(RedPackageActivity.this) == -1) {
                    ToastUtils.ShowShort(RedPackageActivity.this, R.string.nonetwork);
                } else {
                    no_net_layout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadWebview();
                }
                break;
        }
    }
private void share(){
    // Builds a web share from shareInfo (the link passed through ShareUtils.setHref, the title, a
    // thumbnail from imageurl and the description) and opens the share panel over rl_layout.
    String href= ShareUtils.setHref(shareInfo.href);
    UMWeb web = new UMWeb(href);
    web.setTitle(shareInfo.title);//标题
    web.setThumb(new UMImage(this, shareInfo.imageurl));  //缩略图
    web.setDescription(shareInfo.description);//描述
    ShareUtils.show(rl_layout,this,0,web);
}
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        LogUtils.logErro("kktest",event);
        // Reloads both the page and the share data so that each picks up the current login token.
        if (event.equals("live_refresh")) {
            loadWebview();
            loadData();
        }
    }
    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy, and the EventBus registration is
        // dropped after it.
        WebViewUtils.destoryWebView(webView);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public class JavaScriptInterface{

        @JavascriptInterface
        public void OpenShare() {
           if (shareInfo!=null){
            // share builds and shows UI, so the call is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    share();

                }
            });
           }

        }

        @JavascriptInterface
        public void GoToBalance() {
            // Logged-out users are sent to login instead of the balance screen.
            if (!BaseApplication.getInstance().isLogin()) {
                ShowLoginUtils.goLogin(RedPackageActivity.this);
            }else{
                startActivity(new Intent(RedPackageActivity.this,MyBalanceActivity.class));
            }
        }

        @JavascriptInterface
        public void GoToLogin() {
            if (!BaseApplication.getInstance().isLogin()) {
                ShowLoginUtils.goLogin(RedPackageActivity.this);
            }
        }
    }
}
