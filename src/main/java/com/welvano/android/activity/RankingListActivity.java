/*
 * Shows a web page in a WebView whose address comes from the launching Intent's "href" extra, with
 * an access token added when the user is logged in. onCreate builds load_url, initView wires the
 * views and registers a JavaScript bridge named "kk", and loadWebview installs a WebViewClient
 * before starting the load. The client shows a progress overlay while a page loads, swaps in the
 * no-network layout on errors, and sends "tel:" links to the dialer. Back steps through the
 * WebView history before closing the activity.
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

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Map;

/*** 排行榜活动
 */
public class RankingListActivity extends BaseActivity implements   View.OnClickListener{
    private WebView webView;
    private TextView tv_title;
    private ImageView iv_right;
    private LinearLayout dialog;
    private RelativeLayout rl_layout;
    private LinearLayout no_net_layout;
    private long id;
    private String href;
   String title="";
    /**
     * Built once in onCreate and reused by both the first load and the reload button, so a reload
     * repeats the original address and token.
     */
    private String load_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_web);
        id = getIntent().getLongExtra("id",0);
        href = getIntent().getStringExtra("href");
        title = getIntent().getStringExtra("title");
        Map<String,String> param = new HashMap<>();
        // Only logged-in users get the token; otherwise param stays empty and href goes to
        // getNetUrlAndParams with no added parameters.
        if (BaseApplication.getInstance().isLogin())
            param.put("accesstoken",BaseApplication.getInstance().getLogin_info().token.accesstoken);
        load_url = UrlBuilder.getInstance().getNetUrlAndParams(href,param);
        initView();
    }

    public void initView()
    {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.setText(title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.forward);
        findViewById(R.id.ll_back).setOnClickListener(this);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);

        webView = (WebView) findViewById(R.id.webview);
        WebViewUtils.setWebView(this,webView);
        // Page script reaches JavaScriptInterface under the name "kk"; the bridge is registered
        // before loadWebview starts the first load.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        loadWebview();
    }






    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.ll_back:
                // Back first walks the WebView's own history and only closes the activity when
                // there is no earlier page; onKeyDown applies the same rule to the hardware key.
                if (webView.canGoBack())
                {
                    webView.goBack();
                }else
                {
                    finish();
                }
                break;
            case R.id.btn_reload:
                // Undoes what onReceivedError did and reloads load_url, which is the starting
                // page, not the URL that failed.
                no_net_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(load_url);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    private void loadWebview() {
        // The client is set before loadUrl below so the first page's start, finish and error
        // callbacks reach it.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // A URL containing "tel:" anywhere opens the dialer via ACTION_DIAL; every other
                // URL loads in this same WebView, and returning true keeps the WebView from
                // handling it again.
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
                // Each page start replaces dialog with a new overlay, and onPageFinished or
                // onReceivedError closes the latest one.
                dialog = ProgressDialogUtils.showDialog(RankingListActivity.this, rl_layout);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }

            @Override
            // 网页加载失败回调
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // 下面是开发者增加的一个自定义的加载错误提示页
                ProgressDialogUtils.Close(dialog, rl_layout);
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }
        });

        LogUtils.logErro("kktest",load_url);
        webView.loadUrl(load_url);
    }


    public class JavaScriptInterface {
        Context context;
        public JavaScriptInterface(Context ctx) {
            context = ctx;
        }
        /* 工具窗口 */
        @JavascriptInterface
        public void ToolWindow(long disease_id,String key) {
            // Only the key "eyetest" opens the vision test; other keys do nothing. The long id is
            // narrowed to int, so values beyond int range wrap.
            if("eyetest".equals(key)){
                Intent intent = new Intent(context,VisionTestActivity.class);  //视力表
                intent.putExtra("id", (int)disease_id);
                startActivity(intent);
            }
        }

        /* 工具窗口 */
        @JavascriptInterface
        public void ToolWindow(long id,String disease_name,String href) {
            // The three-argument overload opens the detail screen with id as a long extra plus the
            // title and href.
            Intent intent = new Intent(context,RankingDetailActivity.class); //排行榜对应的疾病
            intent.putExtra("id", id);
            intent.putExtra("title", disease_name);
            intent.putExtra("href",href);
            startActivity(intent);
        }


    }
}
