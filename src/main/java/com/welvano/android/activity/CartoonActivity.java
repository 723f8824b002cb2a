/*
 * Loads one paid content item's details by the intent's id, shows its title and price, opens its
 * content URL in a web view, and offers pay and exchange actions in a bottom bar. onCreate
 * registers with EventBus, binds views, installs the WebViewClient and then posts the detail
 * request. The response fills title, price, priceiunit, seriesid and load_url, which the pay,
 * exchange and reload handlers read later. A successful exchange posts "pay_success_refresh",
 * which this activity's own subscriber receives, so the details load again. Scrolling the web view
 * hides or restores the top and bottom bars, and onDestroy unregisters from EventBus.
 */
package com.welvano.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.CartoonItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.WebViewUtils;
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.ObservableWebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartoonActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Content id from the intent extra "id" (0 when absent), sent as the "id" parameter of the
     * detail request.
     */
    private long id;
    private LinearLayout no_net_layout;
    private ObservableWebView webView;
    private Boolean mIsFromCartoonBank;
    /**
     * Set from the detail response; the exchange request and PayActivity use it instead of id, so
     * it stays 0 until a response arrives.
     */
    private long seriesid;
    /**
     * Null until the first successful detail response; the reload button does nothing while it is
     * null.
     */
    private String load_url;
    private TextView tv_duihuan, tv_price_time, tv_price;
    private RelativeLayout rl_duihuan, rl_layout;
    private View view_duihuan;
    private LinearLayout ll_button, ll_top;
    private ImageView bt_pay;
    private float price;
    /**
     * Progress overlay returned by ProgressDialogUtils.showDialog; the detail and exchange
     * requests share it, and their listeners close it.
     */
    private LinearLayout dialog;
    private TextView tv_title;
    private String title = "";
    /**
     * showbottom 0 keeps the bottom bar hidden, even when a scroll brings the top bar back.
     */
    private int showbottom, tag;
    private String priceiunit = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon);
        // Registered before any request is sent so refresh events are delivered; onDestroy must
        // unregister the same instance.
        EventBus.getDefault().register(this);
        id = getIntent().getLongExtra("id", 0);
        tag = getIntent().getIntExtra("tag", 0);
        // initView has to run first, because loadWebview and loadData use webView and rl_layout,
        // which it assigns.
        initView();
        loadWebview();
        loadData();

    }


    /**
     * MAIN thread mode lets loadData touch views directly; only the two strings below trigger a
     * reload, and any other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("pay_success_refresh") || event.equals("homepagefragment_refresh")) {
            loadData();
        }
    }

    private void loadData() {
        // A result of -1 counts as no connection: only a toast is shown and no request is queued.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id + "");
            // The sign entry is added after every other entry, so getFialSign receives the
            // complete map including id and token.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<CartoonItem> gsonRequest = new GsonRequestPost<CartoonItem>(UrlBuilder.getInstance().makeRequest("paid/content/details"), CartoonItem.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The dialog field is overwritten on each request, so any dialog still shown is
            // closed first.
            if (dialog != null) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<CartoonItem> LoadDataListener() {
        return new Response.Listener<CartoonItem>() {
            @Override
            public void onResponse(CartoonItem response) {
                // The overlay closes first, whatever code the server returned.
                ProgressDialogUtils.Close(dialog, rl_layout);
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                if (response.code == 0) {
                    title = response.data.title;
                    tv_title.setText(response.data.title);
                    price = response.data.price;
                    priceiunit = response.data.priceunit;
                    seriesid = response.data.seriesid;
                    // The price text gets a unit suffix, and tv_price_time shows priceunit beside
                    // it.
                    tv_price.setText(response.data.price + "元/");
                    tv_price_time.setText(response.data.priceunit);
                    // Only accesstoken is appended to the content URL, and only when logged in; no
                    // default params or sign are added here.
                    Map<String, String> param = new HashMap<String, String>();
                    if (BaseApplication.getInstance().isLogin()) {
                        param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                    }
                    load_url = UrlBuilder.getInstance().getNetUrlAndParams(response.data.contenturl, param);
                    webView.loadUrl(load_url);
                    showbottom = response.data.showbottom;
                    // With showbottom 0 the whole bar is hidden; otherwise the exchange row shows
                    // only when isexchange is true, labelled with exchangescore.
                    if (showbottom == 0) {
                        ll_button.setVisibility(View.GONE);
                    } else {
                        ll_button.setVisibility(View.VISIBLE);
                        if (response.data.isexchange) {
                            rl_duihuan.setVisibility(View.VISIBLE);
                            view_duihuan.setVisibility(View.VISIBLE);
                            tv_duihuan.setText(response.data.exchangescore + "朵鲜花");
                        } else {
                            rl_duihuan.setVisibility(View.GONE);
                            view_duihuan.setVisibility(View.GONE);
                        }
                    }

                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(CartoonActivity.this, 2);
                }
            }
        };
    }

    /**
     * Shared by the detail and exchange requests: it closes the overlay and shows a
     * network-failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        rl_duihuan = (RelativeLayout) findViewById(R.id.rl_duihuan);
        tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
        view_duihuan = findViewById(R.id.view_duihuan);
        findViewById(R.id.iv_duihuan).setOnClickListener(this);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_time = (TextView) findViewById(R.id.tv_price_time);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        bt_pay = (ImageView) findViewById(R.id.bt_pay);
        bt_pay.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.setSelected(true);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        webView = (ObservableWebView) findViewById(R.id.webview);
        WebViewUtils.setWebView(this, webView);
        // Exposes a JavaScriptInterface instance to page scripts under the name kk.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");
        // A positive y hides both bars and a negative y restores the top bar, plus the bottom bar
        // when showbottom is non-zero. For example, y=3 hides, y=-2 shows, and y=0 leaves both
        // unchanged.
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y) {
                if (y > 0.5) {
                    ll_top.setVisibility(View.GONE);
                    ll_button.setVisibility(View.GONE);
                } else if (y < -0.5) {
                    ll_top.setVisibility(View.VISIBLE);
                    if (showbottom != 0) {
                        ll_button.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Exchange and pay both need a login; without one, goLogin is called instead.
            case R.id.iv_duihuan:
                if (BaseApplication.getInstance().isLogin()) {
                    change();
                } else {
                    ShowLoginUtils.goLogin(this);
                }
                break;
            case R.id.bt_pay:
                if (BaseApplication.getInstance().isLogin()) {
                    Intent intent_pay = new Intent(CartoonActivity.this, PayActivity.class);
                    // PayActivity receives seriesid under "id", together with the price, title and
                    // unit from the last detail response.
                    intent_pay.putExtra("id", seriesid);
                    intent_pay.putExtra("price", price);
                    intent_pay.putExtra("title", title);
                    intent_pay.putExtra("priceunit", priceiunit);
                    startActivity(intent_pay);
                } else {
                    ShowLoginUtils.goLogin(this);
                }

                break;
            // Reverses onReceivedError's swap and loads the saved URL again.
            case R.id.btn_reload:
                if (load_url != null) {
                    no_net_layout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(load_url);
                }
                break;
        }
    }

    /**
     * Posts an exchange request for seriesid to paid/order/exchange, building its params and sign
     * the same way loadData does.
     */
    private void change() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", seriesid + "");
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("paid/order/exchange"), BaseItem.class, null, new Response.Listener<BaseItem>() {
                @Override
                public void onResponse(BaseItem response) {
                    ProgressDialogUtils.Close(dialog, rl_layout);
                    LogUtils.logErro("kktest", response.message + "~~~~~");
                    LogUtils.logErro("kktest", response.code + "!!!!!");
                    // On success the refresh event is posted before the dialog opens, so the
                    // details and bottom bar reload behind it.
                    if (response.code == 0) {
                        EventBus.getDefault().post("pay_success_refresh");
                        new AlertScoreDialog(CartoonActivity.this)
                                .builder()
                                .setTitle("恭喜")
                                .setContent("兑换成功")
                                .isShowLine(true)
                                .setGotext("马上观看")
                                .setImg(R.drawable.duihuan_success)
                                .setPositiveButton(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setCancelable(true).show();
                    } else if (response.code == 10001 || response.code == 10002) {
                        ShowLoginUtils.showLogin(CartoonActivity.this, 2);
                    } else {
                        showToast(response.message);
                        new AlertScoreDialog(CartoonActivity.this)
                                .builder()
                                .setTitle("啊哦")
                                .setContent("兑换失败")
                                .isShowLine(true)
                                .setGotext("去赚取鲜花")
                                .setImg(R.drawable.duihuan_fail)
                                .setPositiveButton(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent_sign = new Intent(CartoonActivity.this, WebSignInfoActivity.class);
                                        startActivity(intent_sign);
                                    }
                                }).setCancelable(true).show();
                    }
                }
            }, DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            if (dialog != null) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private void loadWebview() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // Every URL is handled here and true is returned. A URL containing "tel:" anywhere
            // opens the dialer with ACTION_DIAL; any other URL loads in the same web view.
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                if (url.indexOf("tel:") < 0) {
                    webview.loadUrl(url);
                } else {
                    Uri telUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                    startActivity(intent);
                }
                return true;
            }

            // A load error swaps the web view for the no-net layout, whose reload button switches
            // them back.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the Context passed at construction; initView registers an instance with the web view
     * under the name kk.
     */
    public class JavaScriptInterface {

        Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }
    }

}
