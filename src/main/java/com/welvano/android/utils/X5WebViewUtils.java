/*
 * Same setup and teardown as WebViewUtils, for the X5 WebView; the setup sets no cache mode.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView 的通用设置和销毁
 */
public class X5WebViewUtils {

    /**
     * 开启 JavaScript 和 DOM 存储，UTF-8，页面缩放到屏幕宽度
     */
    public static void setWebView(Context context, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * 页面关闭时释放 WebView：从父布局移除后销毁
     */
    public static void destoryWebView(WebView webView) {
        // null is ignored; the view is removed from its parent before stopLoading and destroy, so
        // no layout still holds it afterwards.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
