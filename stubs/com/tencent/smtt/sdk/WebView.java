package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Tencent X5 (TBS) WebView. The served SDK (com.tencent.tbs:tbssdk) downloads
 * its X5 core from Tencent's servers and loads it as dex/native code, which can't happen here;
 * without that core the real SDK falls back to the system WebView, and so does this one: it is
 * the system android.webkit.WebView, so pages really load and getSettings() gives the system
 * settings.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
