/*
 * Shows a web page in a WebView and swaps in a no-network layout with a reload button when loading
 * fails. The host calls seturl, which adds the login access token (when logged in) to the given
 * URL, stores the result in load_url and loads it. The reload button reuses load_url. loadWebview
 * installs a client that keeps links inside the WebView and sends URLs containing tel: to the
 * dialer. seturl uses webView, so it has to run after onCreateView.
 */
package com.welvano.android.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.welvano.android.R;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：专栏
 */
public class ColumnDetailFragment extends Fragment implements View.OnClickListener {
    private WebView webView;
    /**
     * Last URL built by seturl; the reload button does nothing while it is null.
     */
    private String load_url;
    private Context mContext;
    private LinearLayout no_net_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured in onCreate; initView configures the WebView and its script interface only when
        // this is non-null.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_columndetail, null);
        // Registered here and unregistered in onDestroyView, so the subscription lasts as long as
        // the view does.
        EventBus.getDefault().register(this);
        initView(baseView);

        // Only installs the WebViewClient; no page loads until seturl is called.
        loadWebview();
        return baseView;
    }

    @SuppressLint("JavascriptInterface")
    private void initView(View baseView) {
        no_net_layout = (LinearLayout) baseView.findViewById(R.id.no_net_layout);
        webView = (WebView) baseView.findViewById(R.id.webview);
        baseView.findViewById(R.id.btn_reload).setOnClickListener(this);

        if (mContext != null) {
            // Applies the shared WebViewUtils settings, then exposes a JavaScriptInterface to page
            // scripts under the name kk.
            WebViewUtils.setWebView(mContext, webView);
            //  与js交互
            webView.addJavascriptInterface(new JavaScriptInterface(mContext), "kk");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                // Hides the error layout and shows the WebView again before retrying load_url,
                // which reverses what onReceivedError did.
                if (load_url != null) {
                    no_net_layout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(load_url);
                }
                break;
        }
    }

    /**
     * Js交互
     */
    public class JavaScriptInterface {
        Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String isRefresh) {
    }

    private void loadWebview() {
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // A URL containing tel: anywhere, for example tel:123, opens the dialer through
                // ACTION_DIAL; every other URL is loaded into the same WebView. Returning true
                // means the WebView takes no further action of its own for that URL.
                if (url.indexOf("tel:") < 0) {
                    webview.loadUrl(url);
                } else {
                    Uri telUri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.DIAL", telUri);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // On a load error the WebView is hidden and the layout with btn_reload is shown.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置要加载的url,需要参数
     *
     * @param descriptionurl
     */
    public void seturl(String descriptionurl) {
        // accesstoken is added only when the user is logged in; otherwise param stays empty.
        Map<String, String> param = new HashMap<>();

        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        if (descriptionurl != null) {
            // UrlBuilder combines descriptionurl with param. A null descriptionurl leaves both
            // load_url and the shown page unchanged.
            load_url = UrlBuilder.getInstance().getNetUrlAndParams(descriptionurl, param);
            if (load_url != null)
                webView.loadUrl(load_url);
            else
                webView.loadUrl("");
        }
    }
}
