/*
 * Base callback for the app's JSON HTTP requests, layered on the async-http
 * JsonHttpResponseHandler. onSuccess records the raw response and its code, msg, action and data,
 * then dispatches on code. Code 1 sends the data to onGotDataList, onGotData or onGotDataString by
 * its JSON type. Codes 2 and 3 may show the server message and then call onGotDataFailed, and code
 * 4 may prompt for login before doing the same. Transport failures report a network error through
 * onGotDataFailed. The REST client singleton supplies a sender Context for the alert dialogs and
 * drops its record of this handler after onSuccess and after the four-argument onFailure.
 */
package com.welvano.android.biz.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.http.chat.BangkokRestClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpResponseHandler extends
        JsonHttpResponseHandler {
    private static final String tag = BaseHttpResponseHandler.class
            .getSimpleName();

    // 正常的返回
    public static final int HTTP_RESPONSE_SUCCESS = 1;
    // 程序的错误
    public static final int HTTP_ERROR_PROGRAM = 2;
    // 服务端的返回错误
    public static final int HTTP_ERROR_BIZ = 3;
    // 授权相关的错误
    public static final int HTTP_ERROR_AUTH = 4;

    /**
     * 服务端返回原始的Json数据
     */
    private JSONObject responseData;

    // 服务端返回的消息
    private String msg;
    private String action;

    // 服务端返回的代码
    private Integer code;

    private JSONObject data;
    //直接返回的是Json数组的时候用这个对象
    private JSONArray dataAsList;
    //直接返回一个string的时候用这个对象
    private String dataAsString;

    /**
     * When true, every alert dialog in this class is suppressed while onGotDataFailed is still
     * called. It is unboxed in those checks, so it must not be set to null.
     */
    private Boolean preventFailtureAlert = false;

    /**
     * Shared button listener for the plain error dialogs; it only dismisses the dialog.
     */
    private DialogInterface.OnClickListener noActionOnClickListion = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    };

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse) {
        super.onFailure(e, errorResponse);
        // msg is overwritten with the network error text so both the dialog and the YaltaError
        // carry it.
        msg = "网络错误";
        Context sender = BangkokRestClient.getInstance()
                .senderForResponseHandler(this);
        if (sender != null) {
            try {
                // A dialog is only built when the sender is an Activity, since an AlertDialog
                // needs an activity window. Any exception while showing it is swallowed so that
                // onGotDataFailed below still runs.
                Boolean isAcitivy = sender instanceof Activity;
                if (isAcitivy && !preventFailtureAlert) {
                    AlertDialog.Builder tDialog = new AlertDialog.Builder(
                            sender);
                    tDialog.setIcon(R.drawable.infoicon);
                    tDialog.setTitle("错误");
                    tDialog.setMessage(msg);
                    tDialog.setNegativeButton("确定", noActionOnClickListion);
                    tDialog.show();
                }
            } catch (Exception e2) {

            }
        }
        YaltaError error = new YaltaError();
        error.setYaltaMessage(msg);
        error.setError(new Error(msg));
        onGotDataFailed(error);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e,
                          JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);

        // This overload releases the client's record of the handler and reports the network error
        // without any dialog.
        BangkokRestClient.getInstance().deleteRequestForHanlder(this);

        YaltaError error = new YaltaError();
        error.setYaltaMessage("网络错误");
        error.setError(new Error("网络错误"));
        onGotDataFailed(error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        Log.d(tag, response.toString());

        responseData = response;

        // optInt yields 0 when code is absent or not numeric. 0 matches no case, so only the
        // cleanup at the end runs and no callback fires.
        code = response.optInt("code");
        msg = response.optString("msg"); // 服务端返回的错误信息
        action = response.optString("action");
        data = response.optJSONObject("data");
        dataAsList = response.optJSONArray("data");
        // The same data key is read three ways. optString also returns text for object and array
        // values, so dataAsString is non-null whenever any data value exists.
        dataAsString = response.optString("data", null);
        switch (code) {
            case HTTP_RESPONSE_SUCCESS:
                try {
                    // The order matters because dataAsString is set for every kind of data.
                    // {"code":1,"data":[...]} goes to onGotDataList, {"code":1,"data":{...}} to
                    // onGotData and {"code":1,"data":"ok"} to onGotDataString.
                    if (dataAsList != null) {
                        onGotDataList(dataAsList);
                    } else if (data != null) {
                        onGotData(data);
                    } else if (dataAsString != null && !"null".equals(dataAsString)) {
                        onGotDataString(dataAsString);
                    } else {
                        // Reached when data is absent or JSON null, so
                        // subclasses receive null here.
                        onGotData(data);
                    }
                } catch (JSONException e) {
                    // A JSONException thrown while a subclass parses is only printed; neither a
                    // success nor a failure callback follows for that response.
                    e.printStackTrace();
                }
                break;
            case HTTP_ERROR_PROGRAM:
                // Codes 2 and 3 are handled alike: the server's msg is shown in a dialog and is
                // also carried by the YaltaError.
                Context sender = BangkokRestClient.getInstance()
                        .senderForResponseHandler(this);
                if (sender != null && !preventFailtureAlert) {
                    AlertDialog.Builder tDialog = new AlertDialog.Builder(
                            sender);
                    tDialog.setIcon(R.drawable.infoicon);
                    tDialog.setTitle("提示");
                    tDialog.setMessage(msg);
                    tDialog.setNegativeButton("确定", noActionOnClickListion);
                    tDialog.show();
                }
                YaltaError error = new YaltaError();
                error.setYaltaMessage(msg);
                error.setError(new Error(msg));
                onGotDataFailed(error);
                break;
            case HTTP_ERROR_BIZ:
                Context sender1 = BangkokRestClient.getInstance()
                        .senderForResponseHandler(this);
                if (sender1 != null && !preventFailtureAlert) {
                    AlertDialog.Builder tDialog = new AlertDialog.Builder(
                            sender1);
                    tDialog.setIcon(R.drawable.infoicon);
                    tDialog.setTitle("提示");
                    tDialog.setMessage(msg);
                    tDialog.setNegativeButton("确定", noActionOnClickListion);
                    tDialog.show();
                }

                YaltaError error1 = new YaltaError();
                error1.setYaltaMessage(msg);
                error1.setError(new Error(msg));
                onGotDataFailed(error1);
                break;

            case HTTP_ERROR_AUTH:
                // final so that the dialog's button listener can use the sender to start the login
                // screen.
                final Context sender2 = BangkokRestClient.getInstance()
                        .senderForResponseHandler(this);
                if (sender2 != null && !preventFailtureAlert) {
                    // The login prompt only appears when msg equals this exact server text; any
                    // other auth message only reaches onGotDataFailed.
                    if ("当前未登录".equals(msg)) {
                        AlertDialog.Builder tDialog = new AlertDialog.Builder(
                                sender2);
                        tDialog.setIcon(R.drawable.infoicon);
                        tDialog.setTitle("提示");
                        tDialog.setMessage(msg);
                        tDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(sender2, LoginActivity.class);
                                sender2.startActivity(intent);
                            }
                        });
                        tDialog.show();
                    }

                }
                // This error gets no YaltaMessage, only an Error wrapping msg.
                YaltaError error2 = new YaltaError();
                error2.setError(new Error(msg));
                onGotDataFailed(error2);
                break;
            default:
        }
        // Runs after every code path, including unknown codes, and after the subclass callbacks
        // have returned.
        BangkokRestClient.getInstance().deleteRequestForHanlder(this);
    }

    /**
     * Receives the data object for code 1, or null when data is missing or JSON null.
     */
    public abstract void onGotData(JSONObject data) throws JSONException;

    public abstract void onGotDataFailed(YaltaError error);

    public void onSuccessWithNoData() throws JSONException {

    }

    /**
     * Default no-ops. Subclasses override these to receive array or string payloads, which are
     * otherwise dropped.
     */
    public void onGotDataList(JSONArray data) throws JSONException {
    }

    public void onGotDataString(String data) throws JSONException {
    }

    /**
     * Last raw response stored by onSuccess; null before any success.
     */
    public JSONObject getResponseData() {
        return responseData;
    }

    public void setResponseData(JSONObject responseData) {
        this.responseData = responseData;
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getPreventFailtureAlert() {
        return preventFailtureAlert;
    }

    public void setPreventFailtureAlert(Boolean preventFailtureAlert) {
        this.preventFailtureAlert = preventFailtureAlert;
    }

}
