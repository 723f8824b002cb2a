package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI (6.x), which can't be had. Sign-in goes through
 * the platform's own app (WeChat, QQ, Weibo), and none is installed here: every request answers
 * the listener with onStart and then onError (never a success), on the main thread as the SDK
 * does.
 */
public class UMShareAPI {

    private static UMShareAPI sInstance;
    private static Handler sMainHandler;

    private UMShareAPI() {
    }

    /**
     * Also records the application context in DeviceConfig.context, as the SDK does.
     */
    public static synchronized UMShareAPI get(Context context) {
        DeviceConfig.context = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * 授权
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answerNotInstalled(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /**
     * 获取用户资料（先授权）
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answerNotInstalled(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /**
     * Results of a platform app's screen come here. No platform screen is ever started, so there
     * is nothing to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Nothing is held per activity, so there is nothing to release.
     */
    public void release() {
    }

    private static void answerNotInstalled(final SHARE_MEDIA platform, final int action,
                                           final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, action, notInstalled(platform));
            }
        });
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable("没有安装应用: " + platform + " 客户端未安装");
    }

    static synchronized void postToMain(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }
}
