/*
 * Applies shared settings to a platform WebView and tears one down when its page closes.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 系统 WebView 的通用设置和销毁
 */
public class WebViewUtils {

    /**
     * 开启 JavaScript 和 DOM 存储，UTF-8，页面缩放到屏幕宽度，有网络时按缓存规则加载
     */
    public static void setWebView(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Chosen once at setup: when getAPNType returns -1, cached pages load without the network;
        // otherwise the default cache rules apply.
        settings.setCacheMode(CheckNetUtils.getAPNType(context) == -1
                ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
    }

    /**
     * 页面关闭时释放 WebView：从父布局移除后销毁
     */
    public static void destoryWebView(WebView webView) {
        if (webView != null) {
            // null is ignored; the view leaves its parent first, then loading stops, children are
            // cleared and destroy runs last.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
