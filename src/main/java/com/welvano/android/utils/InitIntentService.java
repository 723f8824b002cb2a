/*
 * start runs ActiveAndroid setup on the caller's thread and then queues an INIT intent.
 * IntentService delivers that intent to onHandleIntent on its own worker thread, which calls
 * QbSdk.initX5Environment. Intents with any other action are ignored.
 */
package com.welvano.android.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.activeandroid.ActiveAndroid;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 应用启动时的初始化，BaseApplication.onCreate 调用 start。
 * ActiveAndroid 在 start 里同步初始化：第一个页面（以及登录、设置等页面）一打开就会读写 ActiveAndroid 的缓存表，
 * 必须在 Application 启动完成时就可用；X5 内核（QbSdk）的初始化较慢，放到服务的后台线程里做。
 */
public class InitIntentService extends IntentService {

    /**
     * This action must match between start and the check in onHandleIntent.
     */
    private static final String ACTION_INIT = "com.welvano.android.action.INIT";

    public InitIntentService() {
        super("InitIntentService");
    }

    public static void start(Context context) {
        ActiveAndroid.initialize(context);
        Intent intent = new Intent(context, InitIntentService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may deliver a null intent after a system restart, so null is checked
        // before reading the action.
        if (intent != null && ACTION_INIT.equals(intent.getAction())) {
            initX5();
        }
    }

    /**
     * 初始化 X5 内核，结果只打日志（内核不可用时 X5 WebView 自动使用系统 WebView）
     */
    private void initX5() {
        // The application context is passed because the service stops itself once onHandleIntent
        // returns, while the SDK reports through callbacks.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils.logErro("InitIntentService", "X5 内核加载" + (isX5 ? "成功" : "失败"));
            }
        });
    }
}
