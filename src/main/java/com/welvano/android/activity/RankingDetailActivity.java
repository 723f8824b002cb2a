/*
 * Shows a web page inside a WebView and lets the user share it. initView reads title, id and href
 * from the intent, appends the access token to href when logged in, and calls loadShareInfo, which
 * loads the page and, when a network is available, requests share data for the id; a successful
 * answer is kept in shareinfo and shows the share button. Links stay in the WebView except tel:
 * links, which open the dialer, and page scripts can open a doctor screen through the object
 * registered as "kk". The back button and back key walk the web history before closing the
 * activity.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ShareBean;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.bean.ShareSubjectBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.WebViewUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 排行榜详情页面
 */

public class RankingDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_right;
    private WebView webView;
    String title = "";
    private String href;
    private long id;
    private String load_url;
    private LinearLayout dialog;
    private ImageView iv_imageview_share;
    private ShareSubjectBean.Shareinfo mMShareinfo;
    private ShareInfo shareinfo;
    private LinearLayout no_net_layout;
    private RelativeLayout rl_layout;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_web);

        initView();
    }


    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.forward);
        findViewById(R.id.ll_back).setOnClickListener(this);

        title = getIntent().getStringExtra("title");
        // Defaults to 0 when the extra is missing, and is sent as-is in the share request.
        id = getIntent().getLongExtra("id", 0);
        href = getIntent().getStringExtra("href");

        tv_title.setText(title);

        //配置URL
        Map<String, String> param = new HashMap<>();
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // The token goes into the page URL only when logged in; otherwise href gets an empty
        // parameter map.
        load_url = UrlBuilder.getInstance().getNetUrlAndParams(href, param);

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView) findViewById(R.id.webview);

        WebViewUtils.setWebView(this, webView);

        // Page scripts call GoToMP on the object named "kk"; only methods annotated with
        // @JavascriptInterface are visible to them.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        iv_imageview_share = (ImageView) findViewById(R.id.iv_right);
        iv_imageview_share.setOnClickListener(this);


        loadShareInfo();

    }

    private void loadShareInfo() {
        // The page is loaded before the network check, so even offline the WebView tries it and
        // its error callback shows the no-network layout.
        loadWebview();
        // When getAPNType returns -1 the share button is hidden and no request is sent, so
        // shareinfo keeps its earlier value.
        if (CheckNetUtils.getAPNType(this) == -1) {
            iv_imageview_share.setVisibility(View.GONE);
        } else {

            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id + "");
            // sign is computed after the default params, optional token and id are all put.
            params.put("sign", SignUtil.getFialSign(params));


            String url = UrlBuilder.getInstance().showUrl("interesting/func/details", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<ShareBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("interesting/func/details"),
                    ShareBean.class,
                    null,
                    LoadDataListener(),
                    DataErrorListener(),
                    params);

            // The dialog field set below is also reassigned by onPageStarted; whichever callback
            // runs later closes the view stored there at that moment.
            BaseApplication.AddRequestToQueue(gsonRequest);
            //显示
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }

    }

    private void loadWebview() {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {// 重写此方法表明点击网页里面的链接还是在当前的Webview里跳转，不跳到浏览器里

                //如果链接中没有“tel:” ，则为正常链接跳转
                if (url.indexOf("tel:") < 0) {
                    // Any URL containing "tel:" anywhere goes to ACTION_DIAL, which fills the
                    // dialer without placing the call; all others load in this WebView. Returning
                    // true tells the WebView the URL was handled here.
                    webview.loadUrl(url);
                } else {
                    Uri telUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                    startActivity(intent);
                }

                return true;

            }


            // Runs for each page start, including links followed inside the WebView, replacing the
            // dialog reference each time.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 这个事件就是开始加载页面的时候

                dialog = ProgressDialogUtils.showDialog(RankingDetailActivity.this, rl_layout);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 在这里关闭loadingDialog
                ProgressDialogUtils.Close(dialog, rl_layout);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Swaps the WebView for the no-network layout; btn_reload reverses this and calls
                // loadShareInfo.
                ProgressDialogUtils.Close(dialog, rl_layout);
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);

            }

        });
        LogUtils.logErro("kktest", load_url);
        webView.loadUrl(load_url);
    }

    private Response.Listener<ShareBean> LoadDataListener() {
        return new Response.Listener<ShareBean>() {
            private ShareSubjectBean.Shareinfo mShareinfo;

            @Override
            public void onResponse(ShareBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    if (response.data != null) {
                        // Share data also brings the WebView back and hides the no-network layout.
                        iv_imageview_share.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        no_net_layout.setVisibility(View.GONE);
                        shareinfo = response.data;
                    }
                } else {
                    ToastUtils.ShowShort(RankingDetailActivity.this, response.message);
                }

            }
        };
    }


    private void share() {

        // Reached only with a non-null shareinfo; the href passes through ShareUtils.setHref, and
        // title, description and thumbnail come from the same share data.
        String href = ShareUtils.setHref(shareinfo.href);
        UMWeb web = new UMWeb(href);
        web.setTitle(shareinfo.title);//标题
        web.setDescription(shareinfo.description);//描述
        web.setThumb(new UMImage(this, shareinfo.imageurl));

        ShareUtils.show(rl_layout, this, 0, web);


    }


    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(RankingDetailActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Same as the back key: one step back in web history, or finish when there is
                // none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else
                    finish();
                break;
            case R.id.iv_right:
                // The share button does nothing until share data has arrived.
                if (shareinfo != null)
                    share();
                break;
            case R.id.btn_reload:
                webView.setVisibility(View.VISIBLE);
                no_net_layout.setVisibility(View.GONE);
                loadShareInfo();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key is always consumed here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack())
                webView.goBack();
            else
                finish();
            handled = true;
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }


    public class JavaScriptInterface {
        Context context;

        /**
         * Keeps the context used to build the intent; startActivity itself is the enclosing
         * activity's.
         */
        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void GoToMP(long healthid, long topid) {
            // A healthid of 0 is ignored; otherwise the doctor screen opens with both ids as
            // extras. The WebView calls this method on a thread of its own, not the main thread.
            if (healthid != 0) {
                Intent intent = new Intent(context, DoctorHomeActivity.class);
                intent.putExtra("id", healthid);
                intent.putExtra("topid", topid);
                startActivity(intent);
            }
        }

    }

}
