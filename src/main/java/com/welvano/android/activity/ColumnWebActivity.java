/*
 * Hosts a paid-column web page in a WebView and connects it to native screens. onCreate builds the
 * page URL, adding the access token only for a logged-in user and always adding a from=app flag.
 * initView then sets up the WebView, registers the JavaScript bridge under the name "kk" and loads
 * the page. Page script calls the bridge methods, which move onto the UI thread to share, open the
 * reader, payment or login screens, or run an exchange request; the column id taken from the
 * launching intent is the state they share. EventBus string messages reload the page, so the
 * register in onCreate is balanced by the unregister in onDestroy.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.X5WebViewUtils;
import com.welvano.android.view.AlertScoreDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Column id read from the launching intent's "id" extra, 0 when the extra is absent; it is
     * sent to the page and passed to the reader, payment and exchange calls.
     */
    long id;
    /**
     * Page address built once in onCreate and reused by every reload; its host is also the
     * reference GiveClientTime compares the current page against.
     */
    private String url;
    private WebView webView;
    private LinearLayout no_net_layout;
    /**
     * Progress view returned by ProgressDialogUtils.showDialog while an exchange request runs; the
     * success and error listeners both close it.
     */
    private LinearLayout dialog;
    private RelativeLayout rl_layout;
    private ShareAppBean.Data mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_columnweb);
        EventBus.getDefault().register(this);
        id = getIntent().getLongExtra("id", 0);
        Map<String, String> param = new HashMap<>();
        // A guest loads the page without a token, so the page sees no logged-in user.
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        url = UrlBuilder.getInstance().getNetUrlAndParams("http://web.example/paid/index", param);
        // Appends the flag with the right separator: a URL that already has a query string gets
        // "&from=app", otherwise "?from=app" starts the query.
        url = url + (url.contains("?") ? "&from=app" : "?from=app");
        initView();
    }

    /**
     * Delivered on the main thread because loadWebview touches the WebView; any of the three
     * listed messages reloads the page and every other string is ignored. change() itself posts
     * "pay_success_refresh" after a successful exchange, so this page reloads then too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        if (message.equals("pay_success_refresh") || message.equals("homepagefragment_refresh") || message.equals("collectionsuccess")) {
            loadWebview();
        }
    }

    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (WebView) findViewById(R.id.webview);
        X5WebViewUtils.setWebView(this, webView);
        // The page reaches the bridge as the global object kk; adding it before loadWebview makes
        // it present for the first load.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");
        findViewById(R.id.btn_reload).setOnClickListener(this);
        loadWebview();
    }

    /**
     * Installs a fresh WebViewClient on each call and reloads url; called from initView, from the
     * retry button and from refresh events.
     */
    private void loadWebview() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // Any load error swaps the WebView for the no-network panel; that panel's reload
            // button is handled in onClick.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }

        });
        webView.loadUrl(url);
    }

    private void share(String title, String imageurl, String href, String description) {
        // The link goes through ShareUtils.setHref before the share card is built; the share panel
        // is shown anchored to rl_layout.
        href = ShareUtils.setHref(href);
        UMWeb web = new UMWeb(href);
        web.setTitle(title);//标题
        web.setDescription(description);//描述
        web.setThumb(new UMImage(this, imageurl));
        ShareUtils.showRecommend(rl_layout,this,web);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:
                // Undoes the visibility swap made by onReceivedError before trying the load again.
                no_net_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadWebview();
                break;
            default:
                break;
        }
    }

    public class JavaScriptInterface {

        Context context;

        public JavaScriptInterface(Context c) {
            context = c;
        }

        /**
         * Replies to the page through GetClientDetail with a token, the device id and a signature.
         * The token is the access token when logged in, otherwise the device type. The signature
         * is the MD5 of the lowercased concatenation token + device id + "201510" + time; for
         * example token "AB", device id "9" and time 7 give "ab92015107" before hashing.
         */
        @JavascriptInterface
        public void GiveClientTime(final long time) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String current = webView.getUrl();
                    // Replies only when the page now shown has the same host as url, compared
                    // without case; a null current URL or any other host returns without sending
                    // anything, so the credentials reach only pages on the column's own host.
                    if (current == null || !Uri.parse(url).getHost().equalsIgnoreCase(Uri.parse(current).getHost())) {
                        return;
                    }
                    String token = BaseApplication.getInstance().isLogin() ? BaseApplication.getInstance().getLogin_info().token.accesstoken : DeviceManagerUtils.getDeviceType();
                    String imei = DeviceManagerUtils.id;
                    String sgin = token + imei + "201510" + time;
                    sgin = sgin.toLowerCase();
                    sgin = SignUtil.getMd5String(sgin);

                    // The three values are placed inside single quotes in a javascript: URL, which
                    // runs the page's GetClientDetail function.
                    webView.loadUrl("javascript:GetClientDetail('" + token + "','" + imei + "','" + sgin + "')");
                }
            });
        }

        /*客户端传递给H5那个专栏*/
        @JavascriptInterface
        public void CallClientCartoonID(final long time) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Hands the activity's column id to the page's giveH5CartoonID function.
                    webView.loadUrl("javascript:giveH5CartoonID('" + id + "')");
                }
            });
        }

        /**
         * Same behaviour as the hardware back key: step back in WebView history, or close the
         * activity when already on the first page.
         */
        @JavascriptInterface
        public void clickToGoBack() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void Share(final String tilte, final String imageurl, final String href, final String description) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    share(tilte, imageurl, href, description);
                }
            });
        }

        /**
         * Opens the reader for the activity's column, passing it as "healthyId"; GoToCartoon below
         * also passes the chosen part as "cartoonId".
         */
        @JavascriptInterface
        public void LookFree(final long mId) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(ColumnWebActivity.this, ComicRackActivity.class);
                    intent.putExtra("healthyId", id);
                    ColumnWebActivity.this.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void GoToCartoon(final long part) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(ColumnWebActivity.this, ComicRackActivity.class);
                    intent.putExtra("healthyId", id);
                    intent.putExtra("cartoonId", part);
                    ColumnWebActivity.this.startActivity(intent);
                }
            });
        }

        /**
         * Logs an analytics event, then exchanges the activity's column when a user is logged in
         * and sends a guest to login instead.
         */
        @JavascriptInterface
        public void Exchange(long mId) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MobclickAgent.onEvent(ColumnWebActivity.this, "paycartoon_change");
                    if (BaseApplication.getInstance().isLogin()) {
                        change(id);
                    } else {
                        ShowLoginUtils.goLogin(ColumnWebActivity.this);
                    }
                }
            });
        }

        /**
         * Logs an analytics event; a logged-in user goes to PayActivity with the column id plus
         * the page's price, title and price unit, and a guest goes to login.
         */
        @JavascriptInterface
        public void pay(int mId, final float price, final String title, final String priceunit) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MobclickAgent.onEvent(ColumnWebActivity.this, "paycartoon_buy");
                    if (BaseApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(ColumnWebActivity.this, PayActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("price", price);
                        intent.putExtra("title", title);
                        intent.putExtra("priceunit", priceunit);
                        ColumnWebActivity.this.startActivity(intent);
                    } else {
                        ShowLoginUtils.goLogin(ColumnWebActivity.this);
                    }
                }
            });

        }

        @JavascriptInterface
        public void GoLogin() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ShowLoginUtils.goLogin(ColumnWebActivity.this);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) in both branches, so the default handling never
        // runs for it.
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

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own teardown; the unregister balances the
        // register in onCreate, so EventBus no longer holds this finished activity.
        X5WebViewUtils.destoryWebView(webView);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Exchanges the column through a POST to paid/order/exchange. With no network (getAPNType
     * returns -1) it only shows a toast, and no request or progress view is created.
     */
    private void change(long id) {
        int mState = CheckNetUtils.getAPNType(ColumnWebActivity.this);
        if (mState == -1) {
            // 无网络连接
            ToastUtils.ShowShort(ColumnWebActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Default params first, then token and id; the sign is computed over all of them and
            // added last, so a param put after the sign would not be covered by it.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());

            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id + "");
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);

            // Response codes: 0 posts the refresh event and shows the success dialog; 10001 or
            // 10002 opens the login prompt; any other code shows the server message and a failure
            // dialog whose button opens WebSignInfoActivity.
            GsonRequestPost<BaseItem> request = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("paid/order/exchange"), BaseItem.class, null, new Response.Listener<BaseItem>() {

                @Override
                public void onResponse(BaseItem response1) {
                    ProgressDialogUtils.Close(dialog, rl_layout);
                    LogUtils.logErro("kktest", response1.message + "~~~~~");
                    LogUtils.logErro("kktest", response1.code + "!!!!!");
                    if (response1.code == 0) {
                        EventBus.getDefault().post("pay_success_refresh");
                        new AlertScoreDialog(ColumnWebActivity.this).builder().setTitle("恭喜").setContent("兑换成功").isShowLine(true).setGotext("马上观看").setImg(R.drawable.duihuan_success).setPositiveButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).setCancelable(true).show();
                    } else if (response1.code == 10001 || response1.code == 10002) {
                        // 跳转登陆
                        ShowLoginUtils.showLogin(ColumnWebActivity.this, 2);
                    } else {
                        showToast(response1.message);
                        new AlertScoreDialog(ColumnWebActivity.this).builder().setTitle("啊哦").setContent("兑换失败").isShowLine(true).setGotext("去赚取鲜花").setImg(R.drawable.duihuan_fail).setPositiveButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ColumnWebActivity.this, WebSignInfoActivity.class);
                                startActivity(intent);
                            }
                        }).setCancelable(true).show();
                    }

                }
            }, DataErrorListener(), params);

            BaseApplication.AddRequestToQueue(request);
            // Shown right after the request is queued; both listeners close whatever view this
            // field holds.
            dialog = ProgressDialogUtils.showDialog(ColumnWebActivity.this, rl_layout);
        }
    }

    /**
     * Error listener for the exchange request: closes the progress view and shows a generic
     * network-failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }
}
