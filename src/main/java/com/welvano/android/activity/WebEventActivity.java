/*
 * Shows a web page in an Android WebView, using the "href" intent extra as the address and adding
 * the access token as a parameter when the user is logged in. onCreate reads the extras, builds
 * load_url and, only when href is present, installs a WebViewClient and loads the page. The client
 * keeps link clicks inside the view, hands tel: links to the dialer, and switches between the
 * loading animation, the page and the no-network layout. The back arrow and the hardware back key
 * both step back through page history before closing the activity. The forward icon shares the
 * serialized ShareInfoBean, and onResume and onPause call the page functions bgmplay and bgmpause.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ShareInfoBean;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.WebViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动webview页面
 */
public class WebEventActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private long id;//活动id
    private String href;//html5的地址
    private String load_url;
    private TextView tv_title;
    private ImageView iv_right;
    /**
     * Read from the "shareinfo" extra. When the extra is absent the forward icon is still shown,
     * but tapping it does nothing.
     */
    private ShareInfoBean shareinfo;
    /**
     * Reassigned on every page start and handed back to ProgressDialogUtils.Close when that page
     * finishes or fails.
     */
    private LinearLayout dialog;//加载动画
    private LinearLayout no_net_layout;//显示联网失败布局
    private RelativeLayout rl_layout;//显示提示内容布局


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_web);
        shareinfo = (ShareInfoBean) getIntent().getSerializableExtra("shareinfo");
        href = getIntent().getStringExtra("href");
        Map<String, String> param = new HashMap<String, String>();
        // Guests get no token parameter, so they load the page without it.
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // initView must run first because loadWebview and the callbacks use the views it looks up.
        initView();
        // Without an href no client is installed and nothing is loaded, but onResume and onPause
        // still send their script calls to the empty view.
        if (href != null) {
            load_url = UrlBuilder.getInstance().getNetUrlAndParams(href, param);
            loadWebview();
        }
    }

    //初始化
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.forward);
        findViewById(R.id.ll_back).setOnClickListener(this);
        iv_right.setOnClickListener(this);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView) findViewById(R.id.webview);
        WebViewUtils.setWebView(this, webView);
    }

    //加载webview
    private void loadWebview() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webview, String url) {
                super.onLoadResource(webview, url);
            }

            @Override
            //设置是否使用本应用的webview打开
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // Any URL that contains "tel:" anywhere, e.g. "tel:10086", opens the dialer with
                // the number filled in through ACTION_DIAL. Every other URL loads in this same
                // view. Returning true in both cases keeps the system from handling the link
                // itself.
                if (url.indexOf("tel:") < 0) {
                    webview.loadUrl(url);
                } else {
                    Uri telUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The overlay is drawn over rl_layout, and its reference is kept so that
                // onPageFinished or onReceivedError can close it.
                dialog = ProgressDialogUtils.showDialog(WebEventActivity.this, rl_layout);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                //重新连接失败
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Swaps the page for the no-network layout. This class has no reload button to
                // swap it back.
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }
        });
        LogUtils.logErro("kktest", load_url);
        webView.loadUrl(load_url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Page history is unwound first, so in-page navigation is undone before the
                // activity closes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_right:
                if (shareinfo != null) {
                    share();
                }
                break;
            default:
                break;
        }
    }

    private void share() {
        // Titles containing 招募 also record an analytics event before the share panel opens.
        if (shareinfo.title.contains("招募")){
            MobclickAgent.onEvent(this,"jbbkzhaomu_share");
        }
        // All four share fields come straight from the bean, with no null checks.
        UMWeb umWeb = new UMWeb(shareinfo.href);
        umWeb.setTitle(shareinfo.title);
        umWeb.setThumb(new UMImage(this, shareinfo.imageurl));
        umWeb.setDescription(shareinfo.description);
        ShareUtils.show(rl_layout, this, 0, umWeb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 调用js中的函数：
        webView.loadUrl("javascript:bgmplay()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 调用js中的函数：
        webView.loadUrl("javascript:bgmpause()");
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down through WebViewUtils before the activity's own teardown runs.
        WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, whether it goes back in history or finishes the
        // activity. Every other key gets the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
