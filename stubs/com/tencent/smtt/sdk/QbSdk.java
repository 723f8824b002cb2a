package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent X5 QbSdk. The X5 core is downloaded from Tencent's servers and can't
 * be had here, so initialisation always ends without it: the callback hears that the core init
 * finished and that the views are not X5 (the WebView stand-in is the system WebView).
 */
public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Both callbacks run before this returns, where the X5 SDK reports later, once its init
        // completes.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
