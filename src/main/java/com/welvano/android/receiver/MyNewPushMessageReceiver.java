/*
 * Handles callbacks from the Baidu push SDK, where only a successful bind and a notification click
 * do real work; the other callbacks only log their arguments. A successful bind records a flag in
 * the default preferences and stores appid, userId and channelId in the "Push" preferences. A
 * clicked notification's custom content is parsed as JSON into the instance fields type, id,
 * linkurl and articleTitle. updateContent then reads type to choose which of those fields go as
 * extras into an Intent for LogoActivity, which it starts in every case.
 */
package com.welvano.android.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.welvano.android.activity.LogoActivity;
import com.welvano.android.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewPushMessageReceiver extends PushMessageReceiver {
    /**
     * Set only by onBind, from the Context the SDK passes in.
     */
    private Context context;
    /**
     * Link and title come from the notification's custom content; they start empty and keep their
     * last value when a later payload lacks the key.
     */
    private String linkurl = "";
    private String articleTitle = "";
    private String ActivityName;
    /**
     * Holds every key and its string value from the last clicked notification's custom content;
     * filled in onNotificationClicked.
     */
    private HashMap result;
    private String key;
    private String value;
    /**
     * Route code read from the custom content's "type" key; it stays 0 until set, which sends
     * updateContent to its default branch.
     */
    private int type;
    /**
     * Value of the "id" key, parsed as a long and passed on as the "id" extra.
     */
    private long id;
    /**
     * TAG to Log
     */
    public static final String TAG = "kktest";

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        this.context = context;
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString + "lalalalalalalala");
        // Only errorCode 0 counts as a successful bind; any other code is just logged.
        if (errorCode == 0) {
            //标识已经绑定成功
            setBind(context, true);
            // The bind identifiers go to a separate "Push" preferences file, not the default file
            // setBind writes; commit() writes synchronously before onBind returns.
            SharedPreferences sp = context.getSharedPreferences("Push", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("appid", appid);
            edit.putString("userId", userId);
            edit.putString("channelId", channelId);
            edit.putBoolean("isBind", false);
            edit.commit();
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        // 自定义内容获取方式，mykey对应透传消息推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            // The "mykey" value is read but not stored, so a transparent message has no effect
            // beyond logging; malformed JSON is printed and ignored.
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {

        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // A new map is made for each click, so keys from earlier notifications do not remain in
        // result.
        result = new HashMap();
        JSONObject jsobj = null;
        // If the custom content is not valid JSON, jsobj stays null, no fields change, and
        // updateContent routes with whatever type already holds.
        try {
            jsobj = new JSONObject(customContentString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsobj != null) {
            Iterator iterator = jsobj.keys();
            String value = null;
            // Each key goes into result, and the four known keys also set fields; for example
            // {"type":"3","id":"42"} sets type 3 and id 42, so LogoActivity receives type 3 and id
            // 42.
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                try {
                    value = jsobj.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (key.equals("type")) {
                    // Integer.parseInt and Long.parseLong sit outside the try, so a non-numeric
                    // type or id throws NumberFormatException out of this callback.
                    type = Integer.parseInt(value);
                } else if (key.equals("id")) {
                    id = Long.parseLong(value);
                } else if (key.equals("linkurl")) {
                    linkurl = value.replaceAll("\\/", "/");
                } else if (key.equals("title")) {
                    articleTitle = value;
                }
                result.put(key, value);
            }
        }

        // Routing runs after the whole loop, so type, id, linkurl and articleTitle are all set
        // whatever order the keys arrive in.
        updateContent(context, notifyString);

    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context       上下文
     * @param errorCode     错误码
     * @param sucessTags    设置成功的tag
     * @param failTags      设置失败的tag
     * @param requestId     分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context       上下文
     * @param errorCode     错误码
     * @param sucessTags    成功删除的tag
     * @param failTags      删除失败的tag
     * @param requestId     分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // 解绑定成功
        if (errorCode == 0) {
            Log.d(TAG, "解绑成功");
        }
    }

    private void updateContent(Context context, String content) {
        Log.d(TAG, "updateContent");
        // logStringCache is only read here, so the logged text is the cache, then a newline if the
        // cache is non-empty, an HH-mm-ss time and the content; an empty cache at 14:03:09 gives
        // "14-03-09: " followed by the content.
        String logText = "" + logStringCache;
        if (!logText.equals("")) {
            logText += "\n";
        }

        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
        logText += sDateFormat.format(new Date()) + ": ";
        logText += content;

        LogUtils.logErro(TAG, logText);

        // 根据推送类型打开启动页
        if (type == 1) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("url", linkurl);
            intent.putExtra("id", id);
            intent.putExtra("title", articleTitle);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context rather than an Activity, which Android rejects without this
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("id", id);
            intent.putExtra("url", linkurl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("id", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else if (type == 4) {
            // The running check is only logged; type 4 launches the same way whether or not the
            // app is running.
            boolean running = appIsRunning(context, "com.welvano.android");
            LogUtils.logErro(TAG, "appIsRunning" + running);
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("id", id);
            intent.putExtra("url", linkurl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else if (type == 5 || type == 6) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else if (type == 9) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.putExtra("type", 9);
            intent.putExtra("id", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else if (type == 96) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.putExtra("type", 96);
            intent.putExtra("id", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else if (type == 10) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.putExtra("type", 10);
            intent.putExtra("id", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else if (type == 666) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.putExtra("type", 666);
            intent.putExtra("url", linkurl);
            intent.putExtra("title", articleTitle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else {
            LogUtils.logErro(TAG, "跳转到主页");
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(),
                    LogoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }


    /**
     * 标识绑定状态
     *
     * @param context
     * @param flag    true为已绑定，false为未绑定
     */
    public static void setBind(Context context, boolean flag) {
        // Stored as the string "ok" or "not" under bind_flag in the default preferences, not as a
        // boolean, so readers must compare strings.
        String flagStr = "not";
        if (flag) {
            flagStr = "ok";
        }
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_flag", flagStr);
        editor.commit();
    }


    /**
     * 缓存的内容
     */

    public static String logStringCache = "";


    /**
     * 判断APP是否已开启
     *
     * @param ctx
     * @param packageName 包名
     * @return ture-已开启，false-未开启
     */
    public boolean appIsRunning(Context ctx, String packageName) {
        Context context = this.context;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list falls through to false, so the app then counts as not running.
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Prefix match, so secondary processes such as "com.welvano.android:push" also
                // count as running.
                if (info.processName.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
