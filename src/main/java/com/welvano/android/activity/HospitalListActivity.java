/*
 * Shows a web page in an X5 WebView and fetches share data for whichever page is showing, so the
 * toolbar button can share it through the Umeng share panel. onCreate builds the start URL from
 * the "href" extra, adding the access token when logged in and a from=app marker, and initView
 * wires the views and loads it. Each finished page load may call loadSharePage, whose response
 * goes to shareinfo for the start page (type 0) or shareinfo1 for a ranking page. Page script
 * switches to a ranking page by calling GoToHospitalRanking on the "kk" object, which sets type,
 * id and name; going back resets type to 0.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.X5WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class HospitalListActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private String url;
    private RelativeLayout rl_layout;
    private LinearLayout dialog, no_net_layout;
    private ImageView iv_imageview_share;
    /**
     * Share data for the start page; once filled it stays, so the start page is fetched only once.
     */
    private ShareAppBean.Data shareinfo;
    /**
     * Share data for ranking pages; overwritten by each ranking page's response.
     */
    private ShareAppBean.Data shareinfo1;

    /**
     * Starts at 0 for the start page, is set from script by GoToHospitalRanking and is reset to 0
     * on back. It picks the endpoint, the slot a response is stored in and the data the share
     * button uses.
     */
    private int type;
    /**
     * Starts from the "id" extra and is replaced by the id passed from script for a ranking page.
     */
    private int id;
    private String href;
    private String title;
    /**
     * Ranking name passed from script; sent only with ranking requests.
     */
    private String name;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_list);
        // Defaults to 0 when the intent carries no "id" extra.
        id = getIntent().getIntExtra("id", 0);
        href = getIntent().getStringExtra("href");
        title = getIntent().getStringExtra("title");
        Map<String, String> param = new HashMap<String, String>();
        // Without a login the URL carries no access token, and the page loads anonymously.
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        url = UrlBuilder.getInstance().getNetUrlAndParams(href, param);
        // Appends from=app with the right separator, so "page" becomes "page?from=app" and
        // "page?a=1" becomes "page?a=1&from=app".
        url += (url.contains("?") ? "&" : "?") + "from=app";
        initView();
    }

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
        // Exposes the bridge to page script under the name "kk"; it is added before loadWebview
        // calls loadUrl, so the first page can already call it.
        webView.addJavascriptInterface(new JavaScriptInterface(), "kk");
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        iv_imageview_share = (ImageView) findViewById(R.id.iv_right);
        iv_imageview_share.setImageResource(R.drawable.forward);
        iv_imageview_share.setVisibility(View.VISIBLE);
        iv_imageview_share.setOnClickListener(this);
        // Runs last, because the client callbacks it installs use webView and no_net_layout, which
        // are found above.
        loadWebview();
    }

    /**
     * The type parameter shadows the field, but the response listener reads the field, so the slot
     * is chosen by the type at response time.
     */
    private void loadSharePage(int type, int id) {
        Map<String, String> params = new HashMap<String, String>();
        // Default params go in first, and the token and id are added on top.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", id + "");
        GsonRequestPost<ShareAppBean> gsonRequest;
        if (type == 0) {
            // The sign is computed from the map as it stands, so it is put after every other
            // entry.
            params.put("sign", SignUtil.getFialSign(params));
            // This local url shadows the field and serves only the log line below; the request
            // itself posts params.
            String url = UrlBuilder.getInstance().showUrl("interesting/func/details", params);
            LogUtils.logErro("kktest", url);
            gsonRequest = new GsonRequestPost<ShareAppBean>(
                    UrlBuilder.getInstance().makeRequest("interesting/func/details"),
                    ShareAppBean.class, null, LoadDataListener(),
                    DataErrorListener(), params);
        } else {
            // A ranking request also sends the type and name that script passed in.
            params.put("type", type + "");
            params.put("name", name);
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("interesting/hospitalranking/details", params);
            LogUtils.logErro("kktest", url);
            gsonRequest = new GsonRequestPost<ShareAppBean>(
                    UrlBuilder.getInstance().makeRequest("interesting/hospitalranking/details"),
                    ShareAppBean.class, null, LoadDataListener(),
                    DataErrorListener(), params);
        }
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The dialog is shown over rl_layout after queueing, and both listeners close it.
        dialog = ProgressDialogUtils.showDialog(HospitalListActivity.this, rl_layout);
    }

    private Response.Listener<ShareAppBean> LoadDataListener(){
        return new Response.Listener<ShareAppBean>() {
            @Override
            public void onResponse(ShareAppBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // On a non-zero code or missing data only the dialog closes; the views and the
                // stored share data stay as they were.
                if (response.code != 0 || response.data == null) {
                } else {
                    webView.setVisibility(View.VISIBLE);
                    no_net_layout.setVisibility(View.GONE);
                    switch (type) {
                        case 0:
                            shareinfo = response.data;
                            break;
                        default:
                            shareinfo1 = response.data;
                            break;
                    }
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }
        };
    }

    /**
     * Installs a new client on each call, so a reload replaces the old one. It always loads the
     * start URL in the field, not the page that failed.
     */
    private void loadWebview() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Start page data is requested only while shareinfo is empty. Each ranking page
                // load requests again, since id and name may differ. Example: going back sets type
                // 0, and with shareinfo already set no request is sent.
                if (type == 0) {
                    if (shareinfo == null) {
                        loadSharePage(type, id);
                    }
                } else {
                    loadSharePage(type, id);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load swaps the web view for the no-network layout and its reload
                // button.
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
                // Steps back through web history while there is any, and finishes the screen only
                // at the start.
                if (webView.canGoBack()) {
                    webView.goBack();
                    // The title is restored because GoToHospitalRanking clears it, and type
                    // returns to 0 so sharing uses shareinfo.
                    tv_title.setText(title);
                    type = 0;
                } else {
                    finish();
                }
                break;
            case R.id.btn_reload:
                // Shows the web view again before reloading; if the load fails, onReceivedError
                // hides it again.
                no_net_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadWebview();
                break;
            case R.id.iv_right:
                // The slot follows the current type; if its data has not arrived, share does
                // nothing.
                switch (type) {
                    case 0:
                        share(shareinfo);
                        break;
                    default:
                        share(shareinfo1);
                        break;
                }
                break;
            default:
                break;
        }
    }


    private void share(ShareAppBean.Data shareinfo) {
        // Nothing opens while share data is missing, so a tap before the response arrives is
        // ignored.
        if (shareinfo != null) {
            SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.SINA,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE
            };
            // Shares the server's description, title, target href and image URL, offering the five
            // platforms above.
            new ShareAction(this).setDisplayList(displaylist)
                    .withText(shareinfo.description)
                    .withTitle(shareinfo.title)
                    .withTargetUrl(shareinfo.href)
                    .withMedia(new UMImage(HospitalListActivity.this, shareinfo.imageurl))
                    .setListenerList(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            HospitalListActivity.this.showToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            HospitalListActivity.this.showToast("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                        }
                    }).open();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, so the share SDK gets the results of the platform
        // screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown.
        X5WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key behaves like the toolbar back button; returning true keeps the system from
        // handling the key too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                type = 0;
                tv_title.setText(title);
            } else {
                finish();
            }
            result = true;
        }
        else {
            result  = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void GoToHospitalRanking(int types, int ids, String names, final String url) {
            // The fields are set before the new page loads, so its onPageFinished sends the
            // ranking request with these values.
            type = types;
            id = ids;
            name = names;
            // Loading the URL and changing the title are posted to the UI thread, since views may
            // only be touched there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the same from=app rule as the start URL.
                    String url1 = url + (url.contains("?") ? "&" : "?") + "from=app";
                    webView.loadUrl(url1);
                    tv_title.setText("");
                }
            });
        }
    }
}
