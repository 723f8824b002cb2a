/*
 * Each public method makes an AsyncHttpResponseHandler that captures the caller's Context and
 * callback, then passes it to a matching HttpRequestHelper request along with the device and app
 * fields. Results come back asynchronously through onSuccess or onFailure. The subscription,
 * choice and contentlib bodies go to JsonTools parsers, which also receive the context and
 * callback. The login body is parsed into a LoginItem here and given to the callback directly. No
 * state is shared between calls, since each handler holds only its own captured arguments.
 */
package com.welvano.android.http;

import android.content.Context;

import com.welvano.android.core.ISuccessCallbackChoice;
import com.welvano.android.core.ISuccessCallbackLogin;
import com.welvano.android.core.ISuccessCallbackSub;
import com.welvano.android.core.ISuccessContentlibCallback;
import com.welvano.android.utils.ToastUtils;
import com.welvano.data.ChoiceItem;
import com.welvano.data.Departments;
import com.welvano.data.LoginItem;
import com.welvano.data.SubItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

/**
 * 处理网络请求
 *
 */
public class RequestTools {


    /**
     * 网络加载订阅页面
     * @param context 上下文
     * @param callback 请求类的回调结果
     * @param accesstoken 访问令牌
     * @param devicetype 设备类型
     * @param devicename 设备名字
     * @param deviceid 设备Id
     * @param appversion 应用版本
     */
    public static void Subscription(final Context context, final ISuccessCallbackSub<SubItem> callback,
                                                  String accesstoken, String devicetype, String devicename, String deviceid, String appversion) {

        // The handler is built before the request so it can be passed in. The anonymous class can
        // only read context and callback because they are declared final.
        AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String json) {
                // The superclass runs first so the library's default success handling still
                // happens before parsing.
                super.onSuccess(json);
                //json解析
                JsonTools.SubJsonParse(json,context, callback);
            }

            @Override
            public void onFailure(Throwable arg0, String json) {
                super.onFailure(arg0, json);
                // On failure the callback is never invoked, so the caller only sees this short
                // toast, which says the network is unstable and loading failed.
                ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
            }
        };
        //请求URL
        HttpRequestHelper.RequestSub(response,accesstoken, devicetype, devicename, deviceid, appversion);
    }

    /**
     * 网络获取精选页
     */
    public static void Choice(final Context context, final ISuccessCallbackChoice<ArrayList<ChoiceItem>> callbackChoice,
                              String devicetype, String devicename, String deviceid, String appversion) {

        AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                // Prints the raw body to standard output before parsing. Calling toString on a
                // String returns the same text, and a null body would throw here.
                System.out.println("json = " + json.toString());
                super.onSuccess(json);
                // JsonTools receives callbackChoice, so whether and when the caller is notified is
                // decided by that parser.
                JsonTools.ChoiceJSONParse(json, context, callbackChoice);
            }

            @Override
            public void onFailure(Throwable arg0, String json) {
                super.onFailure(arg0, json);
                ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
            }
        };
        //请求
        HttpRequestHelper.RequestCho(response, devicetype, devicename, deviceid, appversion);
    }

    /**
     * 加载科室
     * @param context 上下文
     * @param callback 回调
     * @param devicetype 设备类型
     * @param devicename 设备名称
     * @param deviceid 设备序列号
     * @param appversion 版本号
     */
    public static void Contentlib(final Context context, final ISuccessContentlibCallback<ArrayList<Departments>> callback,
                                  String devicetype, String devicename, String deviceid, String appversion) {

        AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                JsonTools.ContlibJSONParse(json, context, callback);
            }

            @Override
            public void onFailure(Throwable arg0, String json) {
                super.onFailure(arg0, json);
                ToastUtils.ShowShort(context, "网络不稳定，加载数据失败");
            }
        };
        // Unlike Subscription, this request sends no access token, only the device and app fields.
        HttpRequestHelper.RequestConlib(response,devicetype, devicename, deviceid, appversion );
    }

    /**
     * 登陆
     * @param context 上下文
     * @param callback 回调接口
     * @param account 账号
     * @param password 密码
     * @param devicetype 设备类型
     * @param devicename 设备名称
     * @param deviceid 设备ID
     * @param appversion app版本
     */
    public static void LoginApplication(final Context context, final ISuccessCallbackLogin<LoginItem> callback,
                                        String account, String password, String devicetype, String devicename, String deviceid, String appversion){

        AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // The login body is parsed by a static LoginItem method and handed to callback.
                LoginItem loginItem = LoginItem.LoginItemParse(json);
                // The callback is optional: the body is still parsed when it is null, but the
                // result is then dropped.
                if (callback != null) {
                    callback.Success(loginItem);
                }
            }

            @Override
            public void onFailure(Throwable arg0, String json) {
                // Login failure shows no toast and calls no callback, so the caller gets no signal
                // that the request failed.
                super.onFailure(arg0, json);
            }
        };
        // Account and password go out together with the same device and app fields as the other
        // requests.
        HttpRequestHelper.RequestLogin(response, account, password, devicetype,devicename,deviceid,appversion);
    }
}
