/*
 * Shows the exchange-code rules as a fixed web page inside the SDK WebView. initView finds the
 * views, sets the page address and starts the first load. While a page loads, a progress overlay
 * covers rl_layout, and it closes when the page finishes or fails. On a load error the web view is
 * hidden and the no-network panel is shown; its reload button swaps them back and loads the page
 * again.
 */
package com.welvano.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.ProgressDialogUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 兑换规则
 */

public class ExchangeRuleActivity extends BaseActivity {

    LinearLayout no_net_layout;
    private WebView webView;
    private RelativeLayout rl_layout;
    private LinearLayout dialog;
    /**
     * Starts empty and is set in initView before the first loadNetPage call, which loads whatever
     * this field holds at that moment.
     */
    String url="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_rule);
        initView();
    }

    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);

        url = "http://h5.example/about/rules/exchangecode";
        webView= (WebView) findViewById(R.id.webview);
        loadNetPage();

        ((TextView)(findViewById(R.id.tv_title))).setText("兑换规则");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onReceivedError hid the web view, so it is made visible again before the reload, or a
        // successful retry would stay hidden behind the panel.
        findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.setVisibility(View.VISIBLE);
                no_net_layout.setVisibility(View.GONE);
                loadNetPage();
            }
        });
    }

    public void loadNetPage(){
        // Each call installs a new client, which replaces the previous one, so repeated reloads do
        // not stack handlers.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only the latest overlay is kept in dialog, and that is the one the finish and
                // error callbacks close.
                dialog = ProgressDialogUtils.showDialog(ExchangeRuleActivity.this, rl_layout);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }
}
