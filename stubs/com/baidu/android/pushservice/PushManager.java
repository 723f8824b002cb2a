package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Stand-in for the Baidu push SDK's PushManager, which can't be had (no push server here).
 * startWork binds this device: the result goes, as with the SDK, by broadcast (action
 * ACTION_RECEIVE, which the app's receiver declares in the manifest) to the app's
 * PushMessageReceiver, whose onBind gets error code 0 and the device's channel id and user id.
 * Both are made once per install and kept, as the push service's are; with no push server to name
 * an app id, the API key stands for it. Nothing is ever pushed.
 */
public class PushManager {

    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String EXTRA_METHOD = "method";
    static final String METHOD_BIND = "method_bind";

    private static final String PREFS = "baidu_push";

    /**
     * loginType is ignored and apiKey always taken as an API key, whereas the SDK reads its third
     * argument by this type.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String channelId = sp.getString("channel_id", null);
        String userId = sp.getString("user_id", null);
        if (channelId == null || userId == null) {
            Random random = new Random();
            channelId = digits(random, 19);
            userId = digits(random, 18);
            sp.edit().putString("channel_id", channelId).putString("user_id", userId).commit();
        }
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_METHOD, METHOD_BIND);
        intent.putExtra("error_msg", 0);
        intent.putExtra("appid", apiKey);
        intent.putExtra("user_id", userId);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }

    private static String digits(Random random, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        while (sb.length() < count) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
