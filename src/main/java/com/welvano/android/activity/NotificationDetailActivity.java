/*
 * Shows a notification's web page in an X5 WebView. onCreate builds the full URL from the "href"
 * extra, the shared parameters added by UrlBuilder and, when logged in, the access token.
 * loadWebview then shows a progress dialog and starts loading. The WebViewClient closes that
 * dialog when the page finishes or fails. On failure it swaps the web view for the no-network
 * layout, whose reload button restores the web view and runs loadWebview again. Both the title-bar
 * back button and the hardware back key step back through web history before leaving the page.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.X5WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知详情：用网页打开通知的 "href"（带上公共参数和登录 token）。
 */
public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private RelativeLayout rl_layout;
    private LinearLayout no_net_layout;
    /**
     * The most recent progress dialog, replaced on each load and closed by the client callbacks.
     */
    private LinearLayout dialog;
    /**
     * Built once in onCreate; every reload uses the same URL.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String href = getIntent().getStringExtra("href");
        Map<String, String> param = new HashMap<String, String>();
        // The token is added only when logged in; otherwise the page loads without it.
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        url = UrlBuilder.getInstance().getNetUrlAndParams(href, param);
        // Appends from=app with the separator that fits: a.html becomes a.html?from=app, and
        // a.html?x=1 becomes a.html?x=1&from=app.
        url += (url.contains("?") ? "&" : "?") + "from=app";

        ((TextView) findViewById(R.id.tv_title)).setText("通知详情");
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView) findViewById(R.id.webview);
        X5WebViewUtils.setWebView(this, webView);
        loadWebview();
    }

    private void loadWebview() {
        // A new client is set on each load and replaces the previous one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //加载失败
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Hides the web view and shows the no-network layout until the reload button
                // reverses this.
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }
        });
        // The dialog is shown before loadUrl so the callbacks find it to close.
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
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
        // Consumes the back key only while there is web history; otherwise default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the web view through the helper before the activity's own teardown.
        X5WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }
}
