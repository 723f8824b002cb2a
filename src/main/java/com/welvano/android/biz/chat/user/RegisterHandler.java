/*
 * Reports success for any parsed response, whether a JSON object or a plain string, by calling
 * onRegisterSuccess without reading the content.
 */
package com.welvano.android.biz.chat.user;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;

import org.json.JSONObject;

public abstract class RegisterHandler extends BaseHttpResponseHandler {

    public abstract void onRegisterSuccess();

    @Override
    public void onGotData(JSONObject obj) {
        onRegisterSuccess();
    }

    @Override
    public void onGotDataString(String data) {
        onRegisterSuccess();
    }

}
