/*
 * Shows the page named by the "href" extra in an X5 WebView, titled from the "title" extra, with
 * the access token and from=app added. After each page finishes it calls the page's
 * getpageshareinfo function. When the page calls the kk bridge's GetPageShareInfo, the share
 * fields it passes are stored in shareinfo, which the share icon reads later. The share icon
 * appears only when the "isShow" extra is 0 or missing. A tap shares only once a title has been
 * reported. Back navigation walks page history before closing, and a load error switches to a
 * no-network layout whose reload button loads again.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.X5WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * webview页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private int id;//页面id
    private String href;//html5的地址
    private String url;
    private String title;//标题
    private String name;
    private int type;
    private TextView tv_title;
    private ImageView iv_imageview_share;
    /**
     * Created empty in onCreate, so the bridge can write into it and onClick can read its title
     * without a null check. It stays empty until the page reports share info.
     */
    private ShareAppBean.Data shareinfo;
    private LinearLayout dialog;//加载动画
    private LinearLayout no_net_layout;//显示联网失败布局
    private RelativeLayout rl_layout;//显示提示内容布局
    /**
     * 0, which is also the default when the extra is missing, shows the share icon. Any other
     * value hides it.
     */
    private int isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Data is an inner class of ShareAppBean, so an outer instance is needed to create it.
        shareinfo = (new ShareAppBean()).new Data();
        id = getIntent().getIntExtra("id", 0);
        href = getIntent().getStringExtra("href");
        title = getIntent().getStringExtra("title");
        isShow = getIntent().getIntExtra("isShow", 0);
        Map<String, String> param = new HashMap<String, String>();
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        url = UrlBuilder.getInstance().getNetUrlAndParams(href, param);
        // Adds from=app with "&" when the built URL already has a query and with "?" otherwise.
        url += (url.contains("?") ? "&" : "?")+"from=app";
        initView();
    }

    //初始化
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.setText(title);
        findViewById(R.id.ll_back).setOnClickListener(this);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView) findViewById(R.id.webview);
        X5WebViewUtils.setWebView(this, webView);
        // The bridge is registered before loadWebview, so the page's reply to getpageshareinfo can
        // reach GetPageShareInfo.
        webView.addJavascriptInterface(new JavaScriptInterface(), "kk");
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        // 设置分享图标
        iv_imageview_share = (ImageView) findViewById(R.id.iv_right);
        iv_imageview_share.setImageResource(R.drawable.forward);
        if (isShow == 0) {
            iv_imageview_share.setVisibility(View.VISIBLE);
        } else {
            iv_imageview_share.setVisibility(View.GONE);
        }
        iv_imageview_share.setOnClickListener(this);
        // Loading starts only after every view and listener above is set.
        loadWebview();
    }

    //加载webview
    private void loadWebview() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including in-page navigation. A later page's
                // reply overwrites the share info reported earlier.
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:getpageshareinfo()");
                        LogUtils.logErro("kktest", "javascript:getpageshareinfo()");
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                //加载失败
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }
        });
        LogUtils.logErro("kktest", url);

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
            case R.id.iv_right:
                // A null title means no page has reported share info yet, so the tap is ignored.
                if (shareinfo.title != null) {
                    share(shareinfo);
                }
                break;
            case R.id.btn_reload:
                // Reload shows the web view again and runs loadWebview, which installs a fresh
                // client and reloads url.
                no_net_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadWebview();
                break;
            default:
                break;
        }
    }

    private void share(ShareAppBean.Data shareinfo) {
        if (shareinfo != null) {
            // Only href goes through ShareUtils.setHref. The other fields are used as the page
            // reported them.
            String href = ShareUtils.setHref(shareinfo.href);
            UMWeb web = new UMWeb(href);
            web.setTitle(shareinfo.title);//标题
            web.setDescription(shareinfo.description);//描述
            web.setThumb(new UMImage(this, shareinfo.imageurl));
            ShareUtils.show(rl_layout, this, 0, web);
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
        /**
         * Called from page script and not posted to the UI thread. It only stores the four
         * strings, and the page's url goes into shareinfo.href.
         */
        @JavascriptInterface
        public void GetPageShareInfo(String title, String description, String imageurl, String url) {
            LogUtils.logErro("kktest", title + description + imageurl + url);
            shareinfo.title = title;
            shareinfo.description = description;
            shareinfo.href = url;
            shareinfo.imageurl = imageurl;
        }
    }
}
