/*
 * Shows account balance details as a web page in a WebView, under a native title bar with a
 * no-network fallback. onCreate sets the page address in href and calls initView, which wires the
 * views and web client and then calls loadWebview. loadWebview appends the access token for a
 * logged-in user and loads the page. The web client shows a progress overlay while a page loads.
 * On a load error it hides the WebView behind no_net_layout until a reload passes the network
 * check.
 */
package com.welvano.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.X5WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class BalanceDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title;
    private WebView webView;
    private LinearLayout no_net_layout;
    private RelativeLayout rl_layout;
    private LinearLayout dialog;
    private String href;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        href = "https://act.healthapp.example/redpacket/list";
        initView();
    }

    private void initView() {
        rl_layout = (RelativeLayout)findViewById(R.id.rl_layout);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.setText("余额明细");
        findViewById(R.id.ll_back).setOnClickListener(this);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView)findViewById(R.id.webview);
        X5WebViewUtils.setWebView(this,webView);
        // Exposes JavaScriptInterface to page scripts under the name kk. Only its methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JavaScriptInterface(), "kk");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Each page start replaces dialog with a new overlay. onPageFinished or
                // onReceivedError then closes whichever overlay the field holds.
                dialog = ProgressDialogUtils.showDialog(BalanceDetailActivity.this,rl_layout);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Swaps the page for the fallback layout; the reload button reverses this swap.
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);

            }
        });
        findViewById(R.id.btn_reload).setOnClickListener(this);
        loadWebview();
    }

    /**
     * Bridge object for page scripts. GetPageShareInfo can be called from the page and does
     * nothing.
     */
    public class JavaScriptInterface {

        @JavascriptInterface
        public void GetPageShareInfo() {
        }
    }

    private void loadWebview() {
        Map<String,String> param = new HashMap<>();
        // The token is added only for a logged-in user. Otherwise getNetUrlAndParams receives an
        // empty map.
        if (BaseApplication.getInstance().isLogin()){
            param.put("accesstoken",BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // The result is stored back into href, which loadUrl then opens.
        href = UrlBuilder.getInstance().getNetUrlAndParams(href,param);
        webView.loadUrl(href);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();break;
            case R.id.btn_reload:
                // Reload proceeds only when the APN type is not -1. Otherwise the fallback stays
                // visible and a toast is shown.
                if (CheckNetUtils.getAPNType(this) == -1) {
                    ToastUtils.ShowShort(this, R.string.nonetwork);
                } else {
                    no_net_layout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadWebview();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released through X5WebViewUtils before super.onDestroy runs.
        X5WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }
}
