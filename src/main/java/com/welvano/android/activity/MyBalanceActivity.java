/*
 * Shows the user's balance in a Tencent SDK web view and lets the page script request a
 * withdrawal. The page loads from href, with the access token added when the user is logged in. A
 * progress overlay follows page start and finish, and a load error swaps the web view for a
 * no-network panel with a reload button. The script calls RedPacketWithdraw on the interface
 * registered as kk, which hops to the UI thread and posts a signed withdrawal request. On either
 * success result the activity runs the page's SetAmount script so the page refreshes the amount
 * shown. The header button opens the balance detail screen.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BalanceItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.X5WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的余额
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_layout;
    private TextView tv_title;
    private LinearLayout no_net_layout;
    private WebView webView;
    private String href;
    /**
     * Progress overlay shared by page loads and the withdrawal request; each show replaces this
     * reference, and each Close acts on whichever overlay it currently holds.
     */
    private LinearLayout dialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        // Base address; loadWebview loads this address plus the access token.
        href = "https://act.example/redpacket/balance";
        initView();
    }

    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.setText("我的余额");

        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setText("余额明细");
        btn_confirm.setOnClickListener(this);
        btn_confirm.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_back).setOnClickListener(this);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView) findViewById(R.id.webview);
        X5WebViewUtils.setWebView(this, webView);
        // Page scripts reach the activity through the name kk; only methods marked
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(new JavaScriptInterface(), "kk");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                dialog = ProgressDialogUtils.showDialog(MyBalanceActivity.this, rl_layout);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }

            // On a load error the overlay is closed and the web view is hidden behind the
            // no-network panel until btn_reload loads the page again.
            @Override
            public void onReceivedError(final WebView view, final int errorCode,
                                        final String description, final String failingUrl) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.btn_reload).setOnClickListener(this);
        loadWebview();
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void RedPacketWithdraw(final String alipay_account, final String alipay_realname, final String alipay_amount) {
            // Calls from page scripts arrive off the UI thread, so the request and the overlay
            // work are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commit(alipay_account, alipay_realname, alipay_amount);
                }
            });
        }
    }

    /**
     * 提现
     */
    private void commit(final String alipay_account, final String alipay_realname, final String alipay_amount) {
        // Default params come first and the token and withdrawal fields are added on top. The sign
        // is computed over everything already in the map, so it must stay the last entry added.
        final Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // When the user is logged out, the request is sent without an access token.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken",
                    BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("alipayaccount", alipay_account);
        params.put("alipayrealname", alipay_realname);
        params.put("amount", alipay_amount);
        params.put("sign", SignUtil.getFialSign(params));
        final GsonRequestPost<BalanceItem> gsonRequest = new GsonRequestPost<BalanceItem>(UrlBuilder.getInstance().makeRequest("uc/redpacket/withdraw"), BalanceItem.class,
                null, new Response.Listener<BalanceItem>() {

            @Override
            public void onResponse(final BalanceItem info) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(MyBalanceActivity.this, info.message);
                // After the message toast, these two codes open the login screen with argument 2.
                if (info.code == 10001 || info.code == 10002) {
                    ShowLoginUtils.showLogin(MyBalanceActivity.this, 2);
                }
                // Both results ask the page script to refresh the amount shown; info.data may be
                // null here.
                if ("Server_OK_Alipay_OK".equals(info.data) || "Server_OK_Alipay_Error".equals(info.data)) {
                    //刷新页面
                    webView.loadUrl("javascript:SetAmount()");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);

            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The overlay is shown after the request is queued; the response and error listeners both
        // close it.
        dialog = ProgressDialogUtils.showDialog(MyBalanceActivity.this, rl_layout);
    }

    /**
     * 加载webview
     */
    private void loadWebview() {
        // Only the token goes on the page address; no default params or sign are added here.
        final Map<String, String> param = new HashMap<String, String>();
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken",
                    BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        final String url = UrlBuilder.getInstance().getNetUrlAndParams(href, param);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                intent = new Intent(MyBalanceActivity.this, BalanceDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_reload:
                // A value of -1 from getAPNType is treated as no network: only a toast appears and
                // the error panel stays up.
                if (CheckNetUtils.getAPNType(MyBalanceActivity.this) == -1) {
                    ToastUtils.ShowShort(this, R.string.nonetwork);
                } else {
                    no_net_layout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadWebview();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is released before super.onDestroy runs.
        X5WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }
}
